/*
 * Sets up a camera screen for photographing a food's ingredient list by filling in the hooks of
 * BaseCameraFragment: layout, camera view, analytics calls, tip texts, an ad tap handler and where
 * a finished photo goes. The base class drives capture and album picking and calls these
 * overrides. The public to* methods only forward to inherited actions, so outside callers can
 * start them.
 */
package com.veldatia.one.app.tools.ingredient_analyze.ui.fragment

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsCameraBurden
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.dietsport.camera.CameraView
import com.veldatia.one.app.tools.dietsport.ingredient.CameraConfirmActivity
import com.veldatia.one.app.tools.dietsport.ingredient.widget.CameraTipDialog
import com.veldatia.one.app.food.BaseCameraFragment
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.tools_library.food_photo.entity.DiscernBean
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.router.tools.ingredients.toIngredientsUploadHistoryActivity

class IngredientsCameraFragment : BaseCameraFragment() {
    /**
     * cameraObj hands this field to the base class as is, so the base class gets null until
     * something assigns it.
     */
    var cameraView: CameraView? = null
    override val moduleType: String
        get() = "camera_burden"

    override val layoutId: Int
        get() = R.layout.fragment_camera_burden

    override val cameraObj: CameraView?
        get() = cameraView

    override fun goToResult(imageUri: Uri, picturePath: String) {
        // Only when the inherited index is 1 does a photo reach the confirm screen; with any other
        // index the image and path are dropped and nothing opens.
        if (index == 1) {
            // Bundles both the content uri and the file path with the "type_ingredient" tag, so
            // the confirm screen gets all three in one object.
            val bean = DiscernBean(imageUri, picturePath, "type_ingredient")
            CameraConfirmActivity.comeOnBaby(activity, bean)
        }
    }

    override fun sensorRecord() {
        SensorsCameraBurden.sensors()
    }

    override fun saveTakePhoto() {
        SensorsCameraBurden.saveTakePhoto()
    }

    override fun savePhotoAlbum() {
        SensorsCameraBurden.savePhotoAlbum()
    }

    override fun initView() {
        // view!! throws if this runs before the fragment's view is created or after it is
        // destroyed; the same holds for imgAdv and initClickEvent below.
        view!!.findViewById<SuperButton>(R.id.tv_tip).setText("为了让解读更准确，请确保\n配料照片完整、清晰、平整")
        view!!.findViewById<SuperButton>(R.id.tv_food_tip).visibility = View.GONE
    }

    override fun showDialogTip() {
        val commonUser = UserRepository.getCommonUser()
        // The tip dialog appears at most once per user because the flag is cleared right after;
        // with no stored user nothing happens, and with a null context the dialog is skipped but
        // the flag is still cleared.
        if (commonUser != null && commonUser.isFirstShowCamera) {
            context?.let { CameraTipDialog(it).show() }
            commonUser.updateFirstShowCamera()
        }
    }

    override val imgAdv: ImageView
        get() = view!!.findViewById(R.id.img_adv)

    override fun initClickEvent() {
        view!!.findViewById<ImageView>(R.id.img_adv).setOnAvoidMultipleClickListener {
            // A null or empty linkUrl makes the tap do nothing, including sending no click event.
            if (!TextUtils.isEmpty(linkUrl)) {
                SensorsUtils.appClickButton("ingredients_analyze_camera_ad")
                BooheeScheme.handleUrl(context, linkUrl)
            }
        }
    }

    override val openVipTitle: String?
        get() = "当你在吃东西的时候，你在吃些什么？\n拍下食品包装背面“配料”的全部文字，\n薄荷为你解读食品配料，让你吃得更安心！"

    fun toClickPhoto() {
        clickPhoto()
    }

    fun toClickCamera() {
        clickCamera()
    }

    fun toUploadFoodHistoryActivity() {
        toIngredientsUploadHistoryActivity()
    }

    fun toClickBottomVip() {
        // The string passed to clickBottomVip marks which page the bottom VIP click came from.
        clickBottomVip("ingredients_analyze_bottom")
    }
    override val pageFromAlert: String?
        get() = "ingredients_analyze_alert"
    override val toastText: String
        get() = "请选择完整、平整、清晰的配料文字图片"
}

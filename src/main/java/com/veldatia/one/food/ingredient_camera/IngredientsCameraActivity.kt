/*
 * Specializes BaseCameraActivity for photographing the ingredient list on food packaging. Each
 * override fills one hook of the base class: the layout and camera view lookup, screen texts,
 * event recording through SensorsCameraBurden, the first-use tip dialog, and goToResult, which
 * passes the captured image on with the "type_ingredient" tag. Views such as tv_content and
 * rl_open_vip_tip come from synthetic properties of activity_camera_burden, the same layout
 * getLayoutId returns, so renaming an id in that layout breaks both.
 */
package com.veldatia.one.food.ingredient_camera

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsCameraBurden
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.food_camera.entity.DiscernBean
import com.veldatia.one.app.tools.dietsport.camera.BaseCameraActivity
import com.veldatia.one.app.tools.dietsport.camera.CameraView
import com.veldatia.one.app.tools.dietsport.ingredient.CameraConfirmActivity
import com.veldatia.one.app.tools.dietsport.ingredient.widget.CameraTipDialog
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.router.tools.ingredients.toIngredientsUploadHistoryActivity
import kotlinx.android.synthetic.main.activity_camera_burden.*

@Route(path = "/account/camera_burden")
class IngredientsCameraActivity : BaseCameraActivity() {

    override fun getPageFromAlert(): String? {
        return "ingredients_analyze_alert"
    }

    override fun getToastText(): String {
        return "请选择完整、平整、清晰的配料文字图片"
    }

    override fun goToResult(imageUri: Uri, picturePath: String) {
        // The image Uri, its file path and the type string travel together in DiscernBean to the
        // confirmation screen.
        val info = DiscernBean(imageUri, picturePath, "type_ingredient")
        CameraConfirmActivity.comeOnBaby(this, info)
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

    override fun getCameraObj(): CameraView {
        // Uses the plain id lookup rather than a synthetic property, so the layout from
        // getLayoutId must already be set.
        return findViewById(R.id.camera)
    }

    override fun initView() {

        tv_content.text = "拍照解读配料表"

        tv_tip.text = "为了让解读更准确，请确保\n配料照片完整、清晰、平整"

        tv_food_tip.visibility = View.GONE

        // isVip is not declared in this class; when it is true, the bottom prompt to open VIP
        // stays hidden.
        if (isVip) {
            rl_open_vip_tip.visibility = View.GONE
        } else {
            rl_open_vip_tip.visibility = View.VISIBLE
        }
    }

    override fun initClickEvent() {

        iv_photo.setOnAvoidMultipleClickListener {

            clickPhoto()
        }

        iv_camera.setOnAvoidMultipleClickListener {

            clickCamera()
        }

        iv_history.setOnAvoidMultipleClickListener {

            toIngredientsUploadHistoryActivity()
        }

        fl_back_top.setOnAvoidMultipleClickListener {
            finish()
        }

        img_adv.setOnAvoidMultipleClickListener {

            // A null or empty linkUrl leaves the ad tap doing nothing, with no event recorded.
            if (!TextUtils.isEmpty(linkUrl)) {

                SensorsUtils.appClickButton("ingredients_analyze_camera_ad")

                BooheeScheme.handleUrl(this, linkUrl)
            }
        }

        rl_open_vip_tip.setOnAvoidMultipleClickListener {

            clickBottomVip("ingredients_analyze_bottom")
        }
    }

    override fun showDialogTip() {

        val user = UserRepository.getCommonUser()

        // A null flag counts as false, so the dialog appears only when a user exists and the flag
        // is explicitly true; updateFirstShowCamera is called after show().
        if (user != null && user.isFirstShowCamera != null && user.isFirstShowCamera!!) {
            val dialog = CameraTipDialog(this)
            dialog.show()

            user.updateFirstShowCamera()
        }

    }

    override fun getImgAdv(): ImageView {

        return findViewById(R.id.img_adv)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_camera_burden
    }

    override fun getModuleType(): String {
        return "camera_burden"
    }

    override fun getOpenVipTitle(): String? {
        return "当你在吃东西的时候，你在吃些什么？\n拍下食品包装背面“配料”的全部文字，\n薄荷为你解读食品配料，让你吃得更安心！"
    }
}

/*
 * Supplies the shared camera base fragment with everything specific to dish recognition: its
 * layout, camera view, prompt texts, tracking hooks, ad click handling and where a captured
 * picture goes. The host must call setCameraView before the base class asks for the camera through
 * getCameraObj, or it receives null. The public to* methods let the host trigger inherited photo,
 * camera and membership flows, or open the history screen, without reaching base-class members
 * directly.
 */
package com.veldatia.one.app.tools.food_camera.ui.fragment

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
import com.veldatia.one.app.tools.food.ui.fragment.BaseCameraFragment
import com.veldatia.one.app.tools.food_camera.ui.dialog.CameraCookFoodTipDialog
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.tools_library.food_photo.entity.DiscernBean
import com.belnofen.common_library.common.UserRepository

class AnalyzeFoodCameraFragment : BaseCameraFragment() {

    /**
     * Stays null until the host calls setCameraView, and getCameraObj simply hands back whatever
     * is stored here.
     */
    private var cameraView: CameraView? = null

    fun setCameraView(cameraView: CameraView?) {
        this.cameraView = cameraView
    }

    override fun getModuleType(): String {
        return "camera_analyze_food"
    }

    override fun getCameraObj(): CameraView? {
        return cameraView
    }

    override fun goToResult(imageUri: Uri, picturePath: String) {
        // Only when the inherited index equals 2 is a result page opened; for any other value this
        // method returns without navigating.
        if (2 == index) {
            // Pairs the image uri and its file path with the "type_food" tag before handing them
            // to the confirm activity.
            val discernBean = DiscernBean(imageUri, picturePath, "type_food")
            CameraConfirmActivity.comeOnBaby(activity, discernBean)//去结果页
        }
    }

    override fun getOpenVipTitle(): String? {
        return "拍张菜肴大合照，\n薄荷就能告诉你每道菜的热量，\n以及该吃多少，快来试试！"
    }

    override fun getPageFromAlert(): String? {
        return "food_recognize_alert"
    }

    override fun sensorRecord() {
        SensorsCameraBurden.sensorsCameraFood()
    }

    override fun savePhotoAlbum() {
        SensorsCameraBurden.saveFoodPhtotAlbum()
    }

    override fun saveTakePhoto() {
        SensorsCameraBurden.saveFoodTakePhoto()
    }

    override fun getToastText(): String {
        return "请选择完整、清晰的菜肴图片"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_camera_analyze_food
    }

    override fun initView() {
        // Both lookups use the fragment's root view, so the layout from getLayoutId must contain
        // tv_tip and tv_food_tip as SuperButton views.
        view.findViewById<SuperButton>(R.id.tv_tip).text = "为提高识别率，请保证图内\n菜肴完整、清晰，建议俯拍"
        view.findViewById<SuperButton>(R.id.tv_food_tip).visibility = View.VISIBLE//展示底部tip
    }

    override fun initClickEvent() {
        view.findViewById<ImageView>(R.id.img_adv).setOnAvoidMultipleClickListener {
            // TextUtils.isEmpty is true for null as well as for a zero-length string, so a missing
            // inherited linkUrl skips both the tracking event and the navigation.
            if (!TextUtils.isEmpty(linkUrl)) {
                SensorsUtils.appClickButton("food_recognize_camera_ad")
                BooheeScheme.handleUrl(context, linkUrl)
            }
        }
    }

    override fun showDialogTip() {
        val commonUser = UserRepository.getCommonUser()
        // The == true check treats a null user and a false flag alike, so only a user whose flag
        // is set sees the tip; updateFirstShowCameraFood is then called even if context was null
        // and no dialog appeared.
        if (commonUser?.isFirstShowCameraFood == true) {
            context?.let { CameraCookFoodTipDialog(it).show() }
            commonUser.updateFirstShowCameraFood()
        }
    }

    /**
     * Looks the view up again on every call rather than keeping a reference.
     */
    override fun getImgAdv(): ImageView {
        return view.findViewById(R.id.img_adv)
    }

    fun toClickPhoto() {
        clickPhoto()
    }

    fun toClickCamera() {
        clickCamera()
    }

    fun toUploadFoodHistoryActivity() {
        CommonRouter.toAnalyzeFoodHistoryActivity()
    }

    /**
     * Passes the fixed "food_recognize_bottom" source tag to the inherited membership flow.
     */
    fun toClickBottomVip() {
        clickBottomVip("food_recognize_bottom")
    }

}

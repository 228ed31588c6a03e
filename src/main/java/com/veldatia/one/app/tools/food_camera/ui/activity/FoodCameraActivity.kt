/*
 * Sets up the food-photo camera screen by overriding the hooks of BaseCameraActivity: its layout,
 * module key, analytics calls, hint text and click handlers. A picture that is taken or picked
 * reaches goToResult, which wraps it in a DiscernBean tagged "type_food" and passes it to
 * CameraConfirmActivity. Whether the VIP banner shows depends on getIsVip(). The ad image acts
 * only when linkUrl is non-empty. The first-use tip dialog is guarded by a flag on the common user
 * record.
 */
package com.veldatia.one.app.tools.food_camera.ui.activity

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsCameraBurden
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.dietsport.camera.BaseCameraActivity
import com.veldatia.one.app.tools.dietsport.camera.CameraView
import com.veldatia.one.app.tools.dietsport.ingredient.CameraConfirmActivity
import com.veldatia.one.app.tools.food_camera.ui.dialog.CameraCookFoodTipDialog
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.tools_library.food_photo.entity.DiscernBean
import com.belnofen.common_library.common.UserRepository
import kotlinx.android.synthetic.main.activity_camera_analyze_food.*

@Route(path = "/account/camera_analyze_food")
class FoodCameraActivity : BaseCameraActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_camera_analyze_food
    }

    override fun getModuleType(): String {
        return "camera_analyze_food"
    }

    // Both the URI and the file path of the same picture go into the bean, along with the
    // "type_food" tag.
    override fun goToResult(imageUri: Uri, picturePath: String) {
        CameraConfirmActivity.comeOnBaby(this, DiscernBean(imageUri, picturePath, "type_food"))
    }

    override fun getPageFromAlert(): String? {
        return "food_recognize_alert"
    }

    override fun getOpenVipTitle(): String? {
        return "拍张菜肴大合照，\n青柠就能告诉你每道菜的热量，\n以及该吃多少，快来试试！"
    }

    override fun getToastText(): String {
        return "请选择完整、清晰的菜肴图片"
    }

    override fun getCameraObj(): CameraView {
        return findViewById(R.id.camera)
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

    override fun initView() {
        tv_content.text = "拍照识别菜肴热量"
        tv_tip.text = "为提高识别率，请保证图内\n菜肴完整、清晰，建议俯拍"
        tv_food_tip.visibility = View.VISIBLE
        // Members get the banner hidden. Other users see it, and tapping it calls clickBottomVip
        // with "food_recognize_bottom".
        if (getIsVip()) {
            rl_open_vip_tip.visibility = View.GONE
        } else {
            rl_open_vip_tip.visibility = View.VISIBLE
        }
    }

    override fun getImgAdv(): ImageView {
        return findViewById(R.id.img_adv)
    }

    override fun initClickEvent() {
        iv_photo.setOnAvoidMultipleClickListener { clickPhoto() }
        iv_camera.setOnAvoidMultipleClickListener { clickCamera() }
        iv_history.setOnAvoidMultipleClickListener { CommonRouter.toAnalyzeFoodHistoryActivity() }
        fl_back_top.setOnAvoidMultipleClickListener { finish() }
        img_adv.setOnAvoidMultipleClickListener {
            // With an empty or null linkUrl the tap does nothing at all, so no analytics event is
            // recorded either.
            if (!TextUtils.isEmpty(linkUrl)) {
                SensorsUtils.appClickButton("food_recognize_camera_ad")
                BooheeScheme.handleUrl(this, linkUrl)
            }
        }
        rl_open_vip_tip.setOnAvoidMultipleClickListener { clickBottomVip("food_recognize_bottom") }
    }

    override fun showDialogTip() {
        val userBean = UserRepository.getCommonUser()
        // With no stored user the dialog is skipped. Updating the flag after show() stops it from
        // appearing on later visits for this user.
        if (userBean != null && userBean.isFirstShowCameraFood) {
            CameraCookFoodTipDialog(this).show()
            userBean.updateFirstShowCameraFood()
        }
    }
}

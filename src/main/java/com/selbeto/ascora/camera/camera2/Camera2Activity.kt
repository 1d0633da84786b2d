package com.selbeto.ascora.camera.camera2

import android.os.Bundle
import com.otaliastudios.cameraview.controls.Engine
import com.selbeto.ascora.camera.camera1.CameraActivity

/**
 * The capture screen of CameraActivity, driven through the Camera2 API (API 21 and later).
 */
class Camera2Activity : CameraActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The camera opens only on resume, so the engine can still be switched here.
        cameraView.engine = Engine.CAMERA2
    }
}

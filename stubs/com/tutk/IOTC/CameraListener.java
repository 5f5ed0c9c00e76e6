package com.tutk.IOTC;

// Stand-in for the TUTK camera SDK's CameraListener: told when Camera.setSnapshot has written its file.
public abstract class CameraListener {

	public abstract void OnSnapshotComplete();
}

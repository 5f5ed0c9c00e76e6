/*
 * Tags each of eight device features with one FuncFlag value: none, set, get, add or delete. Every
 * tag starts at FUNC_NONE, and the getters and setters read and replace single tags with no
 * checks.
 */
package com.nordavik.Library.model;

public class FuncFlagBean {

    public enum FuncFlag{
        FUNC_NONE,
        FUNC_SET,
        FUNC_GET,
        FUNC_ADD,
        FUNC_DELETE
    }

    private FuncFlag autoCruise;
    private FuncFlag pushTime;
    private FuncFlag pushRegion;
    private FuncFlag locationSave;
    private FuncFlag moveTrack;
    private FuncFlag pointTrack;
    private FuncFlag timerOnOff;
    private FuncFlag pushSensitivity;

    /**
     * Starts every tag at FUNC_NONE, so the getters return null only if a setter was passed null.
     */
    public FuncFlagBean() {

        autoCruise       = FuncFlag.FUNC_NONE;
        pushTime         = FuncFlag.FUNC_NONE;
        pushRegion       = FuncFlag.FUNC_NONE;
        locationSave     = FuncFlag.FUNC_NONE;
        moveTrack        = FuncFlag.FUNC_NONE;
        pointTrack       = FuncFlag.FUNC_NONE;
        timerOnOff       = FuncFlag.FUNC_NONE;
        pushSensitivity  = FuncFlag.FUNC_NONE;
    }

    public FuncFlag getAutoCruise() {
        return autoCruise;
    }

    public FuncFlag getLocationSave() {
        return locationSave;
    }

    public FuncFlag getMoveTrack() {
        return moveTrack;
    }

    public FuncFlag getPointTrack() {
        return pointTrack;
    }

    public FuncFlag getPushRegion() {
        return pushRegion;
    }

    public FuncFlag getPushSensitivity() {
        return pushSensitivity;
    }

    public FuncFlag getPushTime() {
        return pushTime;
    }

    public FuncFlag getTimerOnOff() {
        return timerOnOff;
    }

    public void setAutoCruise(FuncFlag autoCruise) {
        this.autoCruise = autoCruise;
    }

    public void setLocationSave(FuncFlag locationSave) {
        this.locationSave = locationSave;
    }

    public void setMoveTrack(FuncFlag moveTrack) {
        this.moveTrack = moveTrack;
    }

    public void setPointTrack(FuncFlag pointTrack) {
        this.pointTrack = pointTrack;
    }

    public void setPushRegion(FuncFlag pushRegion) {
        this.pushRegion = pushRegion;
    }

    public void setPushSensitivity(FuncFlag pushSensitivity) {
        this.pushSensitivity = pushSensitivity;
    }

    public void setPushTime(FuncFlag pushTime) {
        this.pushTime = pushTime;
    }

    public void setTimerOnOff(FuncFlag timerOnOff) {
        this.timerOnOff = timerOnOff;
    }
}

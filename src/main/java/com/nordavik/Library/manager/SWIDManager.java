/*
 * Encodes a Wi-Fi name and password as sound in two forms: a checksummed byte frame played as
 * SinVoice tokens in chunks of up to 18, and a Base64 text played by GenTone. setSoundText must
 * run before startSend, since it fills both sendCode and sendText. The mode flag chooses which
 * forms play and in what order. Each phase's end callback starts the next phase after m_delaytime
 * milliseconds, and the last phase posts TONE_DECTION_PLAY_FINISH to the handler. PlayIndex and
 * eventStop are shared by the chunk loop, startSend and stopSend.
 */
package com.nordavik.Library.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.android.Tone.GenTone;
import com.libra.sinvoice.LogHelper;
import com.libra.sinvoice.SinVoicePlayer;
import com.nordavik.Library.util.L;

import java.util.Locale;

public class SWIDManager implements SinVoicePlayer.Listener,GenTone.ToneFinish {

    private final static String TAG = "SWIDManager";

    /**
     * Most tokens handed to one play call; longer frames go out over several calls, e.g. 40 bytes
     * as 18, 18 and 4.
     */
    private final static int ONCE_SEND_LENGTH = 18;

    /**
     * Header size of sendCode: two zero bytes, then the 16-bit checksum with the low byte first.
     */
    private final static int FUNC_BYTES = 4;


    /**
     * Phase orders: OLD plays only the GenTone text, NEW only the SinVoice frame, OLD_NEW the text
     * then the frame, and NEW_OLD the frame then the text; any other value makes startSend do
     * nothing.
     */
    public static final int OLD_MODE = 1;
    public static final int NEW_MODE = 2;
    public static final int OLD_NEW_MODE = 3;
    public static final int NEW_OLD_MODE = 4;

    /**
     * Message what-code posted to mHandler once the last phase of the selected mode ends.
     */
    public static final int TONE_DECTION_PLAY_FINISH = 3;


    private Context mContext;
    private Handler mHandler;

    private GenTone ToneDetection;
    private SinVoicePlayer  mSinVoicePlayer;

    /**
     * Both are filled by setSoundText: sendText feeds GenTone and sendCode feeds the SinVoice
     * chunks, and sendCode stays null until then.
     */
    private String sendText = "";
    private byte[] sendCode = null;

    private int mModeFlag = 0;

    private boolean eventStop = false;
    /**
     * Pause in milliseconds between the two phases, slept on the thread that runs the end
     * callback.
     */
    private long m_delaytime = 0;

    /**
     * Offset in sendCode of the next byte to play; sendSinVoice advances it and the end callbacks
     * reset it to 0.
     */
    private int PlayIndex = 0;


    public SWIDManager(Context context,Handler handler,int modeFlag,long delay){
        mContext = context;
        mHandler = handler;
        mModeFlag = modeFlag;
        m_delaytime = delay;

        // Both players call back into this object: GenTone through onFinish, and SinVoicePlayer
        // through the play start, token and end methods.
        ToneDetection = new GenTone(mContext, this);
        mSinVoicePlayer = new SinVoicePlayer();
        mSinVoicePlayer.init(mContext);
        mSinVoicePlayer.setListener(this);
    }


    /**
     * Builds [name length][name bytes][password length][shifted password bytes] from the platform
     * default charset, e.g. name "ab" and password "xyz" give 1+2+1+3 = 7 bytes; each length is
     * cast to one byte, so 300 would be stored as 44.
     */
    private byte[] StringToByteArray(String mWifiName,String mWifiPassword) {

        int i;

        byte[] mBlockWifiName = mWifiName.getBytes();
        byte[] mBlockPassword = mWifiPassword.getBytes();

        byte[] mBlockSendData = new byte[1 + mBlockWifiName.length + 1 + mBlockPassword.length];

        // password bytes are shifted by 127 before sending
        for (i = 0; i < mBlockPassword.length; i++) {
            // Byte addition wraps, e.g. 'a' (97) + 127 = 224, stored as -32 (0xE0); the checksum
            // is taken over these shifted bytes.
            mBlockPassword[i] += 127;
        }

        mBlockSendData[0] = (byte) (mBlockWifiName.length);
        System.arraycopy(mBlockWifiName, 0, mBlockSendData, 1, mBlockWifiName.length);

        mBlockSendData[mBlockWifiName.length + 1] = (byte) (mBlockPassword.length);
        System.arraycopy(mBlockPassword, 0, mBlockSendData, mBlockWifiName.length + 1 + 1,
                    mBlockPassword.length);

        return mBlockSendData;
    }

    /**
     * Sums every byte as unsigned 0..255 and keeps the low 16 bits, e.g. bytes 0x01 0x41 0x01 0xC2
     * give 1+65+1+194 = 261 = 0x0105.
     */
    private int checkValue(byte[] mBlockSendData) {

        int i,checkValue = 0;

        for (i = 0; i < mBlockSendData.length; i++) {
            checkValue += mBlockSendData[i] & 0XFF;
        }

        return checkValue & 0XFFFF;
    }


    /**
     * Starts the frame from byte 0; onSinVoicePlayEnd plays the remaining chunks.
     */
    private void sendNewVoice() {

        PlayIndex = 0;
        sendSinVoice();
    }

    private void sendSinVoice() {

        L.i(TAG, "PlayIndex = " + PlayIndex + ", MaxIndex = " + sendCode.length);
        // Chunk size is the smaller of 18 and the bytes left, so an 11-byte frame plays in one
        // call.
        int sendlength = sendCode.length - PlayIndex > ONCE_SEND_LENGTH ? ONCE_SEND_LENGTH : sendCode.length - PlayIndex;

        int[] playIdx = new int[sendlength];
        LogHelper.d(TAG, "maxEncoderIndex:"+mSinVoicePlayer.getMaxEncoderIndex());

        for (int i = 0; i < sendlength; i++) {
            // The byte is sign-extended, so values 0x80 and above reach the player as negatives,
            // e.g. 0xE0 as -32; the log masks them back to 0..255.
            playIdx[i] = sendCode[PlayIndex++];
            L.i(TAG, "Index ==>> tokens[" + i + "] = " + String.format("0x%02X", (0xFF & playIdx[i])));
        }
        mSinVoicePlayer.play(playIdx, sendlength, false, 500);
    }

    /**
     * Each length is a byte count written as at least two decimal digits, e.g. 5 as "05" and 120
     * as "120". Name and password are Base64-encoded together with Android's DEFAULT flags, which
     * insert line breaks, while the state part stays plain. For name "ab", password "xyz" and
     * state "", the result is "00" followed by the Base64 of "02ab03xyz".
     */
    public String BuildMessage(String wifiName,String wifiPassword,String wifiState){

        String nameLength = String.format(Locale.ENGLISH, "%02d", wifiName.getBytes().length);
        String passwordLength = String.format(Locale.ENGLISH, "%02d", wifiPassword.getBytes().length);
        String stateLength = String.format(Locale.ENGLISH, "%02d", wifiState.getBytes().length);

        String allStr = nameLength + wifiName + passwordLength + wifiPassword;

        return stateLength + wifiState + Base64.encodeToString(allStr.getBytes(), Base64.DEFAULT);
    }



    /**
     * GenTone end: in OLD_MODE and NEW_OLD_MODE the tone is the last phase, so the handler is
     * told; in OLD_NEW_MODE the SinVoice frame follows after the delay; NEW_MODE never starts the
     * tone.
     */
    @Override
    public void onFinish() {
        switch (mModeFlag) {
            case OLD_MODE:
                mHandler.sendEmptyMessage(TONE_DECTION_PLAY_FINISH);
                break;
            case OLD_NEW_MODE:
                L.i(TAG, "Send new.... wait  " + m_delaytime);
                try {
                    Thread.sleep(m_delaytime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendNewVoice();
                break;
            case NEW_MODE:
                break;
            case NEW_OLD_MODE:
                mHandler.sendEmptyMessage(TONE_DECTION_PLAY_FINISH);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSinToken(int[] tokens) {

    }

    @Override
    public void onSinVoicePlayStart() {

    }

    /**
     * The chunk loop: each end either plays the next 18-byte chunk or, after stopSend or the last
     * chunk, finishes the sequence. PlayIndex is reset so a later start begins at byte 0.
     */
    @Override
    public void onSinVoicePlayEnd() {

        switch (mModeFlag) {
            case OLD_MODE:
                break;
            case OLD_NEW_MODE:
            // Both modes end on the SinVoice frame, so either running out of bytes or a stop ends
            // the whole sequence.
            case NEW_MODE:
                if (!eventStop && sendCode.length - PlayIndex > 0) {
                    sendSinVoice();
                } else {
                    mHandler.sendEmptyMessage(TONE_DECTION_PLAY_FINISH);
                    PlayIndex = 0;
                }
                break;
            case NEW_OLD_MODE:
                if (!eventStop && sendCode.length - PlayIndex > 0) {
                    sendSinVoice();
                } else {
                    // The eventStop check keeps the tone phase from starting after stopSend.
                    if(!eventStop) {
                        L.i(TAG, "Send old.... wait  " + m_delaytime);
                        try {
                            Thread.sleep(m_delaytime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ToneDetection.onStartPlay(sendText);
                    }
                    PlayIndex = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lays out sendCode as two zero bytes, the checksum low byte, its high byte, then the body; a
     * checksum of 0x0105 puts 0x05 in byte 2 and 0x01 in byte 3. sendText is built with an empty
     * state, so it begins with "00". This must be called before startSend.
     */
    public void setSoundText(String mWifiName,String mWifiPassword) {

        byte[] mBlockSendData = StringToByteArray(mWifiName,mWifiPassword);

        int checkValue = checkValue(mBlockSendData);
        sendCode = new byte[FUNC_BYTES + mBlockSendData.length];

        sendCode[0] = 0x00;

        sendCode[1] = 0x00;

        sendCode[2] = (byte) (checkValue & 0xFF);

        sendCode[3] = (byte) ((checkValue >> 8) & 0xFF);

        System.arraycopy(mBlockSendData, 0, sendCode, FUNC_BYTES, mBlockSendData.length);

        sendText = BuildMessage(mWifiName,mWifiPassword,"");

        L.i(TAG, "mWifiName = " + mWifiName.length() + " , mWifiPassword = " + mWifiPassword.length());
    }

    /**
     * Clears any earlier stop, then starts the first phase of the mode; the end callbacks chain
     * the later phases.
     */
    public void startSend(){
        eventStop = false;
        switch (mModeFlag) {
            case OLD_MODE:
                ToneDetection.onStartPlay(sendText);
                break;
            case OLD_NEW_MODE:
                ToneDetection.onStartPlay(sendText);
                break;
            case NEW_MODE:
                sendNewVoice();
                break;
            case NEW_OLD_MODE:
                sendNewVoice();
                break;
            default:
                break;
        }
    }

    /**
     * Sets eventStop before stopping the players so that an end callback fired by the stop plays
     * no further chunk and does not start the tone phase.
     */
    public void stopSend(){
        eventStop = true;

        ToneDetection.onStopPlay();
        mSinVoicePlayer.onPlayStop();
    }
}

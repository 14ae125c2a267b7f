/*
 * Sends radio-group (group 2) requests over Bluetooth LE, decodes radio replies into the static
 * fields of Constants.Radio, and posts each reply on the default EventBus. Frequencies arrive as
 * big-endian 16-bit pairs. setBandMode runs on the band byte first, because the preset loops pick
 * the FM or AM table from the mode it sets.
 */
package com.py.basiclibrary.model.parser;

import com.py.basiclibrary.model.bluetoothLE.BluetoothLEManager;
import com.py.basiclibrary.model.tools.BleMsg;
import com.py.basiclibrary.model.tools.Constants.Radio;
import com.py.basiclibrary.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class RadioParser {
    private String TAG =  getClass().getName();
    private byte group = 2;
    public void request(byte cmd,byte ... requestCmd){
        BluetoothLEManager.getInstance().writeValue(group,cmd,requestCmd);
    }
    /**
     * Decodes one reply. Every case except 0x28 reads fixed payload offsets without consulting
     * len, so each command expects at least as many bytes as it indexes.
     */
    public void resolve(byte cmd,byte requestCmd[],byte len){
        switch(cmd){
            case (byte) 0x22:
                setBandMode(requestCmd[0]);
                // Builds a big-endian 16-bit frequency: the high byte is shifted left 8 and masked
                // to drop sign bits, then ORed with the low byte masked to 0-255. For example,
                // 0x22 and 0x1E give 8734.
                int freq = ((requestCmd[1] << 8) & 0xFF00) | (requestCmd[2] & 0xFF);
                Radio.NS_Freq_Current_Freq = freq;
                Radio.NS_Freq_Cureent_PresetNo = (requestCmd[3] & 0xFF);
                LogUtils.d("RadioParser-->NS_RAD_TOTAL_FREQ_INFO_RES-->Curr Freq:" + freq);
                int presetCount = (requestCmd[4] & 0xFF);
                LogUtils.d("RadioParser-->NS_RAD_TOTAL_FREQ_INFO_RES-->presetCount:" + presetCount);
                // Presets start at byte 5, two bytes each. The loop stops at the declared count or
                // when a pair would run past the array. Preset i goes to the FM table in mode 0 or
                // the AM table in mode 1, and is skipped if i is beyond that table; modes 2 and 3
                // store nothing.
                for (int i = 0; i < presetCount && 5 + i * 2 + 1 < requestCmd.length; i++) {
                    int f = ((requestCmd[5 + i * 2] << 8) & 0xFF00) | (requestCmd[5 + i * 2 + 1] & 0xFF);
                    if (Radio.NS_Freq_Current_Mode == 0) {
                        LogUtils.d("RadioParser-->NS_RAD_TOTAL_FREQ_INFO_RES-->FM[" + i + "]" + f);
                        if (i < Radio.NS_FM_FREQ.length) {
                            Radio.NS_FM_FREQ[i] = f;
                        }
                    } else if (Radio.NS_Freq_Current_Mode == 1) {
                        LogUtils.d("RadioParser-->NS_RAD_TOTAL_FREQ_INFO_RES-->AM[" + i + "]" + f);
                        if (i < Radio.NS_AM_FREQ.length) {
                            Radio.NS_AM_FREQ[i] = f;
                        }
                    }
                }
                break;
            case (byte) 0x1B:
                setBandMode(requestCmd[0]);
                Radio.NS_Freq_Current_Freq = ((requestCmd[1] << 8) & 0xFF00) | (requestCmd[2] & 0xFF);
                Radio.NS_Freq_Cureent_PresetNo = (requestCmd[3] & 0xFF);
                break;
            case (byte) 0x04:
                setBandMode(requestCmd[0]);
                int prenum = requestCmd[1] & 0xFF;
                // In the preset-list reply, the count is at byte 1 and pairs start at byte 2, with
                // the same bounds checks and table choice as the total-info reply.
                for (int i = 0; i < prenum && 2 + i * 2 + 1 < requestCmd.length; i++) {
                    int f = ((requestCmd[2 + i * 2] << 8) & 0xFF00) | (requestCmd[2 + i * 2 + 1] & 0xFF);
                    if (Radio.NS_Freq_Current_Mode == 0) {
                        LogUtils.d("RadioParser-->NS_RAD_PS_INFO_RES-->FM[" + i + "]" + f);
                        if (i < Radio.NS_FM_FREQ.length) {
                            Radio.NS_FM_FREQ[i] = f;
                        }
                    } else if (Radio.NS_Freq_Current_Mode == 1) {
                        LogUtils.d("RadioParser-->NS_RAD_PS_INFO_RES-->AM[" + i + "]" + f);
                        if (i < Radio.NS_AM_FREQ.length) {
                            Radio.NS_AM_FREQ[i] = f;
                        }
                    }
                }
                break;
            case (byte) 0x0A:
            case(byte) 0x08:
            case (byte) 0x12:
            case (byte) 0x14:
                // These four replies share one layout: band byte, preset number, then the
                // frequency at bytes 2-3.
                setBandMode(requestCmd[0]);
                Radio.NS_Freq_Cureent_PresetNo = requestCmd[1];
                Radio.NS_Freq_Current_Freq = ((requestCmd[2] << 8) & 0xFF00) | (requestCmd[3] & 0xFF);
                break;

            // Carries no state to decode; the reply is only forwarded by the post below.
            case (byte)0x06:
                break;

            case (byte) 0x26:
                // Each flag is true only for exactly 0x01; any other value, even a nonzero one,
                // counts as off.
                Radio.NS_RAD_AUTO_STORE_STATE = requestCmd[0] == (byte)0x01 ? true : false;
                Radio.NS_RAD_PRESET_SCAN_STATE = requestCmd[1] == (byte)0x01 ? true : false;
                Radio.NS_RAD_PTY_STATE = requestCmd[2] == (byte)0x01 ? true : false;
                break;
            case (byte) 0x16:
                Radio.NS_RAD_AUTO_STORE_STATE = requestCmd[0] == (byte)0x01 ? true : false;
                break;
            case (byte) 0x18:
                Radio.NS_RAD_PRESET_SCAN_STATE = requestCmd[0] == (byte)0x01 ? true : false;
                break;
            case (byte) 0x28:
                // The area byte is stored only when the payload is non-empty; otherwise the
                // previous area is kept.
                if(len > 0){
                    Radio.NS_RAD_AREA = requestCmd[0];
                }
                break;
        }
        EventBus.getDefault().post(new BleMsg(group, cmd, requestCmd));
    }

    /**
     * Maps band codes 0x01-0x08 to band index 0-7 and to a mode: codes 1-3 give mode 0, 4-5 give
     * mode 1, 6-7 give mode 2, and 8 gives mode 3. For example, 0x04 gives band 3 in mode 1, which
     * routes presets to the AM table. Unknown codes leave both fields unchanged.
     */
    private void setBandMode(byte request) {
        switch (request) {
            case (byte) 0x01:
                Radio.NS_Freq_Current_Band = 0;
                Radio.NS_Freq_Current_Mode = 0;
                break;
            case (byte) 0x02:
                Radio.NS_Freq_Current_Band = 1;
                Radio.NS_Freq_Current_Mode = 0;
                break;
            case (byte) 0x03:
                Radio.NS_Freq_Current_Band = 2;
                Radio.NS_Freq_Current_Mode = 0;
                break;
            case (byte) 0x04:
                Radio.NS_Freq_Current_Band = 3;
                Radio.NS_Freq_Current_Mode = 1;
                break;
            case (byte) 0x05:
                Radio.NS_Freq_Current_Band = 4;
                Radio.NS_Freq_Current_Mode = 1;
                break;
            case (byte) 0x06:
                Radio.NS_Freq_Current_Band = 5;
                Radio.NS_Freq_Current_Mode = 2;
                break;
            case (byte) 0x07:
                Radio.NS_Freq_Current_Band = 6;
                Radio.NS_Freq_Current_Mode = 2;
                break;
            case (byte) 0x08:
                Radio.NS_Freq_Current_Band = 7;
                Radio.NS_Freq_Current_Mode = 3;
                break;
        }
    }
}

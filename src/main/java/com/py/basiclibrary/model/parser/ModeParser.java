/*
 * Sends mode-group requests over the Bluetooth LE link, decodes the device's mode replies into the
 * shared static fields of Constants.Mode, and republishes every reply on the default EventBus.
 * request writes group 4, the command byte and any payload through the BluetoothLEManager
 * singleton. resolve takes a reply's command, payload and length, updates Mode.ModeType and the
 * per-source status flags, then posts a BleMsg whether or not the command was recognised. Because
 * the state lives in static fields, it is written before the event is posted, so subscribers can
 * read the updated values.
 */
package com.py.basiclibrary.model.parser;

import com.py.basiclibrary.model.bluetoothLE.BluetoothLEManager;
import com.py.basiclibrary.model.tools.BleMsg;
import com.py.basiclibrary.model.tools.Constants.Mode;
import com.py.basiclibrary.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class ModeParser {

    private String TAG = getClass().getName();
    /**
     * Group id for mode commands; it is sent with every request and stamped on every BleMsg posted
     * from resolve.
     */
    private byte group = 4;

    public void request(byte cmd, byte... requestCmd) {
        BluetoothLEManager.getInstance().writeValue(group, cmd, requestCmd);
    }

    /**
     * Decodes one reply. Most cases read requestCmd[0] without consulting len, so those commands
     * expect at least one payload byte; only 0x22 and 0x38 look at len. Unknown commands change no
     * state but are still posted.
     */
    public void resolve(byte cmd, byte requestCmd[], byte len) {
        switch (cmd) {
            case (byte) 0x12:
                LogUtils.d(TAG, "NS_MODE_RADIO_RES");
                Mode.ModeType = SMode.MODE_RADIO;
                // The radio reply always switches to radio mode; a nonzero first byte also sets
                // the weather-band flag.
                Mode.WeatherBand_Flag = isBoolean(requestCmd[0]);
                break;
            case (byte) 0x16:
                Mode.USB_STATUS = isBoolean(requestCmd[0]);
                // USB mode is selected only when the status byte is nonzero; a zero status records
                // USB as absent but leaves the previous ModeType in place.
                if (Mode.USB_STATUS) {
                    Mode.ModeType = SMode.MODE_USB;
                }
                LogUtils.d(TAG, "NS_MODE_USB_RES-->status:" + Mode.USB_STATUS);
                break;
            case (byte) 0x18:
                // This reply reads no payload. It switches to USB2 only if the last 0x16 reply
                // reported USB present, and otherwise leaves ModeType unchanged.
                if (Mode.USB_STATUS) {
                    Mode.ModeType = SMode.MODE_USB2;
                }
                LogUtils.d(TAG, "NS_MODE_USB2_RES-->status:" + Mode.USB_STATUS);
                break;
            case (byte) 0x1A:
                LogUtils.d(TAG, "NS_MODE_SD_RES");
                Mode.ModeType = SMode.MODE_SD;
                break;
            case (byte) 0x22:
                LogUtils.d(TAG, "NS_MODE_BLUETOOTH_RES");
                Mode.ModeType = SMode.MODE_BLUETOOTH;
                // With an empty payload, the Bluetooth status comes from the phone's own A2DP
                // connection check instead of the device.
                if (len > 0) {
                    Mode.BT_STATUS = isBoolean(requestCmd[0]);
                } else {
                    Mode.BT_STATUS = BluetoothLEManager.getInstance().checkA2DPConnected();
                }
                break;
            case (byte) 0x24:
                LogUtils.d(TAG, "NS_MODE_IPOD_RES");
                // As with USB, disc and USB mirroring, iPod mode is selected only when the status
                // byte is nonzero.
                Mode.IPOD_STATUS = isBoolean(requestCmd[0]);
                if (Mode.IPOD_STATUS) {
                    Mode.ModeType = SMode.MODE_IPOD;
                }
                break;
            case (byte) 0x26:
                LogUtils.d(TAG, "NS_MODE_PANDORA_RES");
                Mode.ModeType = SMode.MODE_PANDORA;
                break;
            case (byte) 0x28:
                LogUtils.d(TAG, "NS_MODE_AUXIN_RES");
                Mode.ModeType = SMode.MODE_AUXIN;
                break;
            case (byte) 0x2A:
                LogUtils.d(TAG, "NS_MODE_AUXIN2_RES");
                Mode.ModeType = SMode.MODE_AUXIN2;
                break;
            case (byte) 0x14:
                Mode.DISC_STATUS = isBoolean(requestCmd[0]);
                if (Mode.DISC_STATUS) {
                    Mode.ModeType = SMode.MODE_DISC;
                }
                LogUtils.d(TAG, "NS_MODE_DISC_RES -- >status:" + Mode.DISC_STATUS);
                break;
            case (byte) 0x32:
                LogUtils.d(TAG, "NS_MODE_VIDEOIN_RES");
                Mode.ModeType = SMode.MODE_VIDEO;
                break;
            case (byte) 0x34:
                LogUtils.d(TAG, "NS_MODE_SIRIUSXM_RES");
                Mode.ModeType = SMode.MODE_SIRIUSXM;
                break;
            case (byte) 0x36:
                LogUtils.d(TAG, "NS_MODE_WEATHER_RES");
                Mode.ModeType = SMode.MODE_WEATHER;
                break;
            case (byte) 0x38:
                // The current-mode reply is a 3-byte bitmask, checked in priority order. Bits 0-7
                // of byte 2 map to radio through Pandora, bits 0-7 of byte 1 map to AUX-in through
                // rear AUX 1, and bit 0 of byte 0 maps to rear AUX 2. The first set bit wins; for
                // example, byte 2 = 0x24 has bits 2 and 5 set, so USB is chosen over Bluetooth.
                // Any other length leaves ModeType untouched, though it is still logged.
                if (len == 3) {
                    if (isBoolean(requestCmd[2], 0)) {
                        Mode.ModeType = SMode.MODE_RADIO;
                    } else if (isBoolean(requestCmd[2], 1)) {
                        Mode.ModeType = SMode.MODE_DISC;
                    } else if (isBoolean(requestCmd[2], 2)) {
                        Mode.ModeType = SMode.MODE_USB;
                    } else if (isBoolean(requestCmd[2], 3)) {
                        Mode.ModeType = SMode.MODE_USB2;
                    } else if (isBoolean(requestCmd[2], 4)) {
                        Mode.ModeType = SMode.MODE_SD;
                    } else if (isBoolean(requestCmd[2], 5)) {
                        Mode.ModeType = SMode.MODE_BLUETOOTH;
                    } else if (isBoolean(requestCmd[2], 6)) {
                        Mode.ModeType = SMode.MODE_IPOD;
                    } else if (isBoolean(requestCmd[2], 7)) {
                        Mode.ModeType = SMode.MODE_PANDORA;
                    } else if (isBoolean(requestCmd[1], 0)) {
                        Mode.ModeType = SMode.MODE_AUXIN;
                    } else if (isBoolean(requestCmd[1], 1)) {
                        Mode.ModeType = SMode.MODE_AUXIN2;
                    } else if (isBoolean(requestCmd[1], 2)) {
                        Mode.ModeType = SMode.MODE_VIDEO;
                    } else if (isBoolean(requestCmd[1], 3)) {
                        Mode.ModeType = SMode.MODE_SIRIUSXM;
                    } else if (isBoolean(requestCmd[1], 4)) {
                        Mode.ModeType = SMode.MODE_WEATHER;
                    } else if (isBoolean(requestCmd[1], 5)) {
                        Mode.ModeType = SMode.MODE_HDARC;
                    } else if (isBoolean(requestCmd[1], 6)) {
                        Mode.ModeType = SMode.MODE_USBMIRRORING;
                    } else if (isBoolean(requestCmd[1], 7)) {
                        Mode.ModeType = SMode.MODE_AUXIN_Rear1;
                    } else if (isBoolean(requestCmd[0], 0)) {
                        Mode.ModeType = SMode.MODE_AUXIN_Rear2;
                    } else {
                        Mode.ModeType = SMode.MODE_NONE;
                    }
                }
                LogUtils.d(TAG, "NS_MODE_CURRENT_RES-->CurrModeType:" + Mode.ModeType);
                break;

            case (byte) 0x42:
                LogUtils.d(TAG, "MODE_HDARC");
                Mode.ModeType = SMode.MODE_HDARC;
                break;
            case (byte) 0x44:
                LogUtils.d(TAG,"MODE_USBMIRRORING");
                Mode.USBMIRRORING_STATUS = isBoolean(requestCmd[0]);
                if(Mode.USBMIRRORING_STATUS){
                    Mode.ModeType = SMode.MODE_USBMIRRORING;
                }
                break;
            case (byte) 0x46:
                LogUtils.d(TAG,"MODE_AUXIN_Rear1");
                Mode.ModeType = SMode.MODE_AUXIN_Rear1;
                break;
            case (byte) 0x48:
                LogUtils.d(TAG,"MODE_AUXIN_Rear2");
                Mode.ModeType = SMode.MODE_AUXIN_Rear2;
                break;
            default:
                break;
        }
        // Posted after the switch, so the Mode fields already hold the decoded values; the raw
        // payload array is passed along as received.
        EventBus.getDefault().post(new BleMsg(group,cmd, requestCmd));
    }

    /**
     * Tests one bit of a byte treated as unsigned. Masking with 0xFF stops sign extension before
     * the shift, then AND with 1 isolates the bit; for example, 0x80 with bit 7 gives 1. Each call
     * also logs the current ModeType.
     */
    private boolean isBoolean(byte buffer, int bit) {
        LogUtils.d(TAG, "NS_MODE_CURRENT_RES-->isBoolean:" + Mode.ModeType);
        if (((buffer & 0xFF) >> bit & 1) == 1) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Any nonzero byte, including negative values, counts as true.
     */
    private boolean isBoolean(byte buffer) {
        if (buffer != 0) {
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Saves the state of a toggle button as a boolean in the MMKV store each time the user flips it.
 */
package app.peers;

import com.almera.android.proxy.ui.other.SettingsActivity;
import com.almera.android.proxy.ui.view.ToogleButton;
import com.tencent.mmkv.MMKV;

// 保存是否允许自动重试的开关状态
public class AutoRetrySwitchListener implements ToogleButton.OnCheckListener
{
    public final MMKV store;

    public AutoRetrySwitchListener(SettingsActivity activity, MMKV store)
    {
        this.store = store;
    }

    @Override
    public void onCheckChanged(boolean isChecked)
    {
        // The value goes under the key "allow_auto_retry". Each change overwrites the previous
        // value, so the store always holds the latest state.
        store.encode("allow_auto_retry", isChecked);
    }
}

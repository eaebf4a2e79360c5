/*
 * Handles every click on the feedback screen, with the action chosen by the kind fixed at
 * construction. Kinds 3 to 8 write a preset category into titleText and close the menu panel. Kind
 * 9 later sends that title with the content, email and optional screenshot URL. The submit path
 * checks the input, builds a JSON body, queues a FeedbackRequest and registers a
 * FeedBackRequestListener for that request. The activity's canSubmit flag is shared with that
 * listener and guards against sending twice.
 */
package app.peers;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.almera.android.proxy.App;
import com.almera.android.proxy.R;
import com.almera.android.proxy.safe.SafeInfoUtils;
import com.almera.android.proxy.ui.other.FeedBackActivity;
import com.almera.android.proxy.ui.other.FeedbackRequest;

import callbacks.FeedbackErrorListener;
import config.AppConfig;
import app.network.RequestQueueManager;

import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class FeedBackClickListener implements View.OnClickListener
{
    public final int kind;
    public final FeedBackActivity activity;

    /**
     * The switch has only a default branch, so every kind value is accepted and both fields are
     * always assigned.
     */
    public FeedBackClickListener(FeedBackActivity activity, int kind)
    {
        switch (kind)
        {
            default:
            {
                this.kind = kind;
                this.activity = activity;
                return;
            }
        }
    }


    @Override
    public final void onClick(View v)
    {
        FeedbackRequest request;

        switch (kind)
        {
            case 0:
            {
                activity.finish();
                break;
            }

            case 1:
            {
                // 移除已选择的截图
                activity.binding.screenshot.setImageURI(Uri.EMPTY);
                // Clearing iconUrl keeps a removed screenshot out of the next submission, because
                // kind 9 adds the "icon" field only when iconUrl is non-null.
                activity.iconUrl = null;
                activity.binding.screenshotContainer.setVisibility(View.GONE);
                break;
            }

            case 2:
            {
                // 用于显示\隐藏 选择反馈意见的下拉框 布局
                // GONE and INVISIBLE both count as hidden, so a click from either state shows the
                // panel.
                if (activity.binding.menuPanel.getVisibility() != View.GONE && activity.binding.menuPanel.getVisibility() !=
                                                                                View.INVISIBLE)
                {
                    activity.binding.menuPanel.setVisibility(View.GONE);
                }
                else
                {
                    activity.binding.menuPanel.setVisibility(View.VISIBLE);
                }

                break;
            }

            // Kinds 3 to 8 each set a category string as the title and close the dropdown. The
            // chosen title is what kind 9 reads and sends as "title".
            case 3:
            {
                activity.binding.titleText.setText(activity.getString(R.string.unable_to_use_proxys));
                activity.binding.menuPanel.setVisibility(View.GONE);

                break;
            }

            case 4:
            {
                activity.binding.titleText.setText(activity.getString(R.string.client_flash_backs));
                activity.binding.menuPanel.setVisibility(View.GONE);

                break;
            }

            case 5:
            {
                activity.binding.titleText.setText(activity.getString(R.string.ads_links_req_fail));
                activity.binding.menuPanel.setVisibility(View.GONE);

                break;
            }

            case 6:
            {
                activity.binding.titleText.setText(activity.getString(R.string.ads_use_name));
                activity.binding.menuPanel.setVisibility(View.GONE);

                break;
            }

            case 7:
            {
                activity.binding.titleText.setText(activity.getString(R.string.ads_no_prize));
                activity.binding.menuPanel.setVisibility(View.GONE);

                break;
            }

            case 8:
            {
                activity.binding.titleText.setText(activity.getString(R.string.others));
                activity.binding.menuPanel.setVisibility(View.GONE);

                break;
            }

            case 9:
            {
                // 提交反馈:检测各项数据是否有误,然后提交反馈或提示失败原因
                // canSubmit blocks double submission. It is cleared first and restored on each
                // validation failure. After sending it stays false until FeedBackRequestListener
                // sets it back.
                if (activity.canSubmit)
                {
                    activity.canSubmit = false;
                    // The inputs are trimmed first, so a field that holds only spaces counts as
                    // empty in the check below.
                    String content = activity.binding.contentInput.getText().toString().trim();
                    String email = activity.binding.emailInput.getText().toString().trim();
                    String title = activity.binding.titleText.getText().toString().trim();

                    boolean matches = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}").matcher(email).matches();

                    // The empty check runs before the format check, so a blank email shows the
                    // empty-field message and not the email-format message.
                    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(email) || TextUtils.isEmpty(title))
                    {
                        Toast.makeText(App.appContext, activity.getString(R.string.error_no_empty), Toast.LENGTH_LONG).show();
                        activity.canSubmit = true;
                        return;
                    }
                    else if (!matches)
                    {
                        Toast.makeText(App.appContext, activity.getString(R.string.error_email), Toast.LENGTH_LONG).show();
                        activity.canSubmit = true;
                        return;
                    }

                    activity.canSubmit = false;
                    activity.binding.loadingView.setVisibility(View.VISIBLE);
                    HashMap map = new HashMap();
                    // Each key below becomes a field of the JSON body, built from the map in the
                    // next steps.
                    map.put("handsetId", App.safeToken);
                    map.put("electronicMail", email);
                    map.put("title", title);
                    map.put("content", content);
                    map.put("apparatusId", SafeInfoUtils.getDeviceId(activity));

                    String versionName = activity.getString(R.string.version);
                    // The version resource string is sent with "/1.2.9" appended. For example, a
                    // resource value "v" gives "v/1.2.9".
                    map.put("versionName", versionName + "/1.2.9");

                    String iconUrl = activity.iconUrl;

                    if (iconUrl != null)
                    {
                        map.put("icon", iconUrl);
                    }

                    JSONObject body = new JSONObject(map);
                    String baseUrl = AppConfig.BASE_URL;
                    String apiPath = "app/v2/feedback/add";

                    // FeedbackResponseListener.INSTANCE is shared across submissions. A new
                    // FeedbackErrorListener is made for this activity.
                    request = new FeedbackRequest(activity, 1, baseUrl + apiPath, body,
                            FeedbackResponseListener.INSTANCE, new FeedbackErrorListener(activity));

                    RequestQueueManager.getInstance(activity).addToQueue(request);
                    // A new finished-listener is added to the shared queue on each submission. It
                    // reacts only to this request instance and removes itself once it is done.
                    RequestQueueManager.getInstance(activity).getRequestQueue().addRequestFinishedListener(new FeedBackRequestListener(activity, request));
                }

                break;
            }

            default:
            {
                // 加载用户图库选择图片
                Objects.requireNonNull(activity);
                Log.d("Upload", "inside gallery upload");
                // Opens the system picker for images in external media storage. The pick returns
                // to the activity with request code 257.
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Lets the receiving screen read the returned content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(intent, 257);
                return;
            }
        }
    }
}

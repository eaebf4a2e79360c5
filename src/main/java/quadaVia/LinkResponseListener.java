package quadaVia;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.blankj.utilcode.util.LogUtils;
import com.almera.android.proxy.App;
import com.almera.android.proxy.data.ServerInfo;
import com.almera.android.proxy.ui.splash.ServerListViewModel;
import com.tencent.mmkv.MMKV;

import adcore.AdEnums;
import common.CacheManager;

import config.AppConfig;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A Listener class which handles Volley response.
 */
public final class LinkResponseListener implements Response.Listener {
    public final int kind;
    public final String link;
    public final Object target;
    public final Object listener;

    /**
     * kind 0 handles a config file reply for AdSettingsLoader.
     */
    public LinkResponseListener(String str, Context context, AdSettingsLoader.Callback callback) {
        this.kind = 0;
        this.link = str;
        this.target = context;
        this.listener = callback;
    }

    /**
     * kind 1, used for every kind other than 0, handles a node list reply for ServerListViewModel.
     */
    public LinkResponseListener(String str, ServerListViewModel serverListViewModel, ServerListViewModel.Callback callback) {
        this.kind = 1;
        this.link = str;
        this.target = serverListViewModel;
        this.listener = callback;
    }

    @Override
    public final void onResponse(Object response) {
        int type = this.kind;
        // Index for the node id search below, starting at the first entry.
        int ment123 = 0;
        switch (type) {
            case 0:
                String link = this.link;
                Context context = (Context) target;
                AdSettingsLoader.Callback fileStatus = (AdSettingsLoader.Callback) this.listener;
                String str = (String) response;
                Intrinsics.checkNotNullParameter(link, "$finalLink");
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(fileStatus, "$fileStatus");
                LogUtils.d("LINK_", link);
                LogUtils.d("LINK_JSON", str);
                MMKV mmkv = MMKV.mmkvWithID("connection_data");
                JSONObject parseObject;
                // backState is compared case-insensitively. A value other than BUSY or 200 sends
                // no callback. An empty or non-JSON body is reported as JSONERROR.
                String backState;
                try {
                    parseObject = JSON.parseObject(str);
                    backState = parseObject.getString("backState");
                } catch (Exception e) {
                    e.printStackTrace();
                    fileStatus.onResult(null, null, AdSettingsLoader.Callback.ResultCode.JSONERROR);
                    EventReporter.companion.getInstance().reportConfigFailure(context, 400, "json error");
                    break;
                }
                if (StringsKt.equals(AppConfig.BUSY, backState, true)) {
                    EventReporter.companion.getInstance().reportConfigFailure(context, 400, "SERVER_BUSY");
                    fileStatus.onResult(null, null, AdSettingsLoader.Callback.ResultCode.BUSYERROR);
                } else if (StringsKt.equals("200", backState, true)) {
                    // Any exception while reading record, including malformed JSON, is reported as
                    // JSONERROR.
                    try {
                        String record = parseObject.getString("record");
                        if (TextUtils.isEmpty(record)) {
                            EventReporter.companion.getInstance().reportConfigFailure(context, 400, "200, but data is null");
                            fileStatus.onResult(null, null, AdSettingsLoader.Callback.ResultCode.FILENULLERROR);
                        } else {
                            JSONObject parseObject2 = JSON.parseObject(record);
                            int mobilePatternPattern = parseObject2.getIntValue("treatyType");
                            String punterWord = parseObject2.getString("punterWord");
                            String asizId = parseObject2.getString("serverNum");
                            // An empty punterWord or the literal "NULL" leaves the cache untouched
                            // and sends no callback.
                            if (!TextUtils.isEmpty(punterWord)) {
                                if (!Intrinsics.areEqual("NULL", punterWord)) {
                                    // These cached values are what LinkErrorListener falls back to
                                    // when a later fetch fails.
                                    mmkv.encode("file", punterWord);
                                    mmkv.encode("proxy_type_from_server", mobilePatternPattern);
                                    mmkv.encode("server_id", asizId);
                                    fileStatus.onResult(mobilePatternPattern, punterWord, AdSettingsLoader.Callback.ResultCode.SUCCESS);
                                    // Success is also sent through reportConfigFailure; the 200
                                    // code and the empty message mark it.
                                    EventReporter.companion.getInstance().reportConfigFailure(context, 200, "");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileStatus.onResult(null, null, AdSettingsLoader.Callback.ResultCode.JSONERROR);
                        EventReporter.companion.getInstance().reportConfigFailure(context, 400, "200, but json error");
                    }
                }
                break;

            default:
                String link2 = this.link;
                ServerListViewModel serverListViewModel = (ServerListViewModel) target;
                ServerListViewModel.Callback listener = (ServerListViewModel.Callback) this.listener;
                String response1 = (String) response;
                Intrinsics.checkNotNullParameter(link2, "$link");
                Intrinsics.checkNotNullParameter(serverListViewModel, "this$0");
                Intrinsics.checkNotNullParameter(listener, "$listener");
                LogUtils.d("NODELIST_link", link2);
                LogUtils.d("PEERSINFO_JSON", response1);
                // If the round trip below throws, the raw response is parsed as it is.
                String peersInfoStr = response1;
                try {
                    // keeps the checked catch below valid
                    if (false) {
                        throw (UnsupportedEncodingException) null;
                    }
                    Intrinsics.checkNotNullExpressionValue(response1, "response");
                    // Encoding to UTF-8 and decoding again leaves well-formed text unchanged.
                    byte[] bytes = response1.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    Charset name = Charset.forName("UTF-8");
                    Intrinsics.checkNotNullExpressionValue(name, "forName(charsetName)");
                    peersInfoStr = new String(bytes, name);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    LogUtils.d("PEERSINFO_JSON", peersInfoStr);
                    JSONObject peersObject = JSON.parseObject(peersInfoStr);
                    // ment is the node list status. Only 200 with a non-empty data array changes
                    // any state.
                    int ret_code = peersObject.getIntValue("ment");
                    if (ret_code == 200) {
                        List<ServerInfo> parseArr = JSON.parseArray(peersObject.getString("data"), ServerInfo.class);
                        Intrinsics.checkNotNullExpressionValue(parseArr, "parseArray(peersData, ServerInfo::class.java)");
                        if (!parseArr.isEmpty()) {
                            EventReporter eventReporter = EventReporter.companion.getInstance();
                            Context app = App.appContext;
                            Intrinsics.checkNotNullExpressionValue(app, "applicationContext");
                            eventReporter.reportOnce(app, "key_save_node", "config_node");
                            // The unconverted response1, not peersInfoStr, is what gets cached
                            // here and in vpn_default.
                            CacheManager.getInstance(App.appContext).put("gear_save_last_time_peers_info_json", response1, 1800);
                            serverListViewModel.serverInfoList = parseArr;
                            Context applicationContext = App.appContext;
                            int proxyConfigFlag = AppConfig.mode;
                            MMKV mmkvForVpn = MMKV.mmkvWithID("vpn_default");
                            mmkvForVpn.encode("gear_save_last_time_peers_info_json", response1);
                            // AdEnums.peersInfoList gets its own list, so later reassignment of
                            // serverInfoList doesn't change it.
                            ArrayList<ServerInfo> convertToList = new ArrayList<>();
                            for (ServerInfo e2 : parseArr) {
                                convertToList.add(e2);
                            }

                            AdEnums.peersInfoList = convertToList;
                            // The previously chosen node id. "NULL" means none is stored, and then
                            // selectedIndex keeps its current value.
                            String serverIdentity = MMKV.mmkvWithID("connection_data").getString("id", "NULL");
                            List<ServerInfo> servers = serverListViewModel.serverInfoList;
                            Intrinsics.checkNotNull(servers);
                            int lastIndex = servers.size() - 1;
                            // An index from a longer earlier list falls back to the first node.
                            if (serverListViewModel.selectedIndex > lastIndex) {
                                serverListViewModel.selectedIndex = 0;
                            }
                            // Scans every entry without stopping early, so if ids repeat, the last
                            // match wins.
                            if (lastIndex >= 0) {
                                while (true) {
                                    int ment = ment123 + 1;
                                    List<ServerInfo> serverList = serverListViewModel.serverInfoList;
                                    Intrinsics.checkNotNull(serverList);
                                    if (Intrinsics.areEqual(((ServerInfo) serverList.get(ment123)).getId(), serverIdentity)) {
                                        serverListViewModel.selectedIndex = ment123;
                                    }
                                    if (ment > lastIndex) {
                                        break;
                                    }
                                    ment123 = ment;
                                }
                            }

                            boolean serverExist = false;
                            String serverIp;
                            Collection<ServerInfo> serverList2 = serverListViewModel.serverInfoList;
                            if (!(serverList2 == null || serverList2.isEmpty())) {
                                serverExist = true;
                            }
                            // selectedIndex indexes both AdEnums.peersInfoList and serverInfoList.
                            // Their order matches because one was copied from the other.
                            if (serverExist) {
                                MMKV mmkv2 = MMKV.mmkvWithID("connection_data");
                                mmkv2.encode("id", AdEnums.peersInfoList.get(serverListViewModel.selectedIndex).getId());
                                List<ServerInfo> serverList3 = serverListViewModel.serverInfoList;
                                Intrinsics.checkNotNull(serverList3);
                                mmkv2.encode("nodeName", ((ServerInfo) serverList3.get(serverListViewModel.selectedIndex)).getNodeNames().getEn());
                                List<ServerInfo> serverInfos3 = serverListViewModel.serverInfoList;
                                Intrinsics.checkNotNull(serverInfos3);
                                mmkv2.encode("nodeIcon", ((ServerInfo) serverInfos3.get(serverListViewModel.selectedIndex)).getEnSimpleName());
                                List<ServerInfo> serverInfos4 = serverListViewModel.serverInfoList;
                                Intrinsics.checkNotNull(serverInfos4);
                                mmkv2.encode("nodeIp", ((ServerInfo) serverInfos4.get(serverListViewModel.selectedIndex)).getNodeIp());
                                List<ServerInfo> serverInfos5 = serverListViewModel.serverInfoList;
                                Intrinsics.checkNotNull(serverInfos5);
                                serverIp = ((ServerInfo) serverInfos5.get(serverListViewModel.selectedIndex)).getNodeIp();
                                Intrinsics.checkNotNullExpressionValue(serverIp, "serverInfoList!![index].nodeIp");
                                // The chosen node's id, English name, icon name and IP are saved
                                // in connection_data before its IP is applied.
                                serverListViewModel.runDeferredTask(mmkv2, serverIp);
                            }

                        }
                    }
                } catch (Exception e3) {
                    listener.onResult(ServerListViewModel.Callback.Result.ERROR);
                    break;
                }
                // SUCCESS follows every pass through this branch that did not fail, also when ment
                // is not 200 or the list is empty.
                listener.onResult(ServerListViewModel.Callback.Result.SUCCESS);
                break;
        }
    }


}

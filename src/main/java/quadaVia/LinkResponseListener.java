/*
 * Handles the string reply of two kinds of request, picked by kind: 0 for a config file reply and
 * 1 for a server node list. For kind 0, a 200 reply with a usable punterWord is stored in the
 * connection_data MMKV store and passed to ProfileLoader.Callback. LinkErrorListener reads that
 * stored value back after a later failed download. For kind 1, the parsed node list is cached and
 * copied into AdEnums.peersInfoList. The node chosen earlier is then found by id to set
 * selectedIndex, and that node's id, name, icon and ip are written to connection_data before
 * runDeferredTask runs.
 */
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
    /**
     * kind 0 takes case 0. Every other value, which in practice is 1, takes the default node list
     * branch.
     */
    public final int kind;
    public final String link;
    /**
     * target and listener are plain Objects whose real types depend on kind. onResponse casts them
     * back, so a constructor that stored the wrong types would fail there with ClassCastException.
     */
    public final Object target;
    public final Object listener;

    /**
     * kind 0 handles a config file reply for ProfileLoader.
     */
    public LinkResponseListener(String link, Context context, ProfileLoader.Callback callback) {
        this.kind = 0;
        this.link = link;
        this.target = context;
        this.listener = callback;
    }

    /**
     * kind 1 handles a node list reply for ServerListViewModel.
     */
    public LinkResponseListener(String link, ServerListViewModel serverListViewModel, ServerListViewModel.Callback callback) {
        this.kind = 1;
        this.link = link;
        this.target = serverListViewModel;
        this.listener = callback;
    }

    @Override
    public final void onResponse(Object response) {
        // index is only the loop counter for the node search in the default branch. It starts at 0
        // so the search begins at the first node.
        int index = 0;
        switch (this.kind) {
            case 0:
                String link = this.link;
                Context context = (Context) target;
                ProfileLoader.Callback profileCallback = (ProfileLoader.Callback) this.listener;
                String body = (String) response;
                Intrinsics.checkNotNullParameter(link, "$finalLink");
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(profileCallback, "$fileStatus");
                LogUtils.d("LINK_", link);
                LogUtils.d("LINK_JSON", body);
                MMKV mmkv = MMKV.mmkvWithID("connection_data");
                JSONObject parseObject;
                // backState is compared case-insensitively. A value other than BUSY or 200 sends
                // no callback. An empty or non-JSON body is reported as JSONERROR.
                String backState;
                try {
                    parseObject = JSON.parseObject(body);
                    backState = parseObject.getString("backState");
                } catch (Exception e) {
                    e.printStackTrace();
                    profileCallback.onResult(null, null, ProfileLoader.Callback.ResultCode.JSONERROR);
                    EventReporter.Companion.getInstance().reportConfigResult(context, 400, "json error");
                    // break leaves the switch, so no other callback follows the JSONERROR result.
                    break;
                }
                if (StringsKt.equals(AppConfig.BUSY, backState, true)) {
                    EventReporter.Companion.getInstance().reportConfigResult(context, 400, "SERVER_BUSY");
                    profileCallback.onResult(null, null, ProfileLoader.Callback.ResultCode.BUSYERROR);
                } else if (StringsKt.equals("200", backState, true)) {
                    try {
                        // record is a string field that holds nested JSON, so it is parsed a
                        // second time.
                        String record = parseObject.getString("record");
                        if (TextUtils.isEmpty(record)) {
                            EventReporter.Companion.getInstance().reportConfigResult(context, 400, "200, but data is null");
                            profileCallback.onResult(null, null, ProfileLoader.Callback.ResultCode.FILENULLERROR);
                        } else {
                            JSONObject recordObject = JSON.parseObject(record);
                            // getIntValue returns 0 when treatyType is missing.
                            int proxyType = recordObject.getIntValue("treatyType");
                            String punterWord = recordObject.getString("punterWord");
                            String serverId = recordObject.getString("serverNum");
                            // An empty punterWord, or the literal "NULL", ends this branch with no
                            // callback and no report, so the caller hears nothing back.
                            if (!TextUtils.isEmpty(punterWord)) {
                                if (!Intrinsics.areEqual("NULL", punterWord)) {
                                    // The three keys are written before the callback runs, so code
                                    // started from the callback already reads the new file, proxy
                                    // type and server id.
                                    mmkv.encode("file", punterWord);
                                    mmkv.encode("proxy_type_from_server", proxyType);
                                    mmkv.encode("server_id", serverId);
                                    profileCallback.onResult(proxyType, punterWord, ProfileLoader.Callback.ResultCode.SUCCESS);
                                    // Success is also sent through reportConfigResult; the 200
                                    // code and the empty message mark it.
                                    EventReporter.Companion.getInstance().reportConfigResult(context, 200, "");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The callback and report calls sit inside this try. An exception thrown
                        // by them also lands here, possibly after SUCCESS was already sent.
                        profileCallback.onResult(null, null, ProfileLoader.Callback.ResultCode.JSONERROR);
                        EventReporter.Companion.getInstance().reportConfigResult(context, 400, "200, but json error");
                    }
                }
                break;

            default:
                String nodeListLink = this.link;
                ServerListViewModel serverListViewModel = (ServerListViewModel) target;
                ServerListViewModel.Callback listener = (ServerListViewModel.Callback) this.listener;
                String nodeListBody = (String) response;
                Intrinsics.checkNotNullParameter(nodeListLink, "$link");
                Intrinsics.checkNotNullParameter(serverListViewModel, "this$0");
                Intrinsics.checkNotNullParameter(listener, "$listener");
                LogUtils.d("NODELIST_link", nodeListLink);
                LogUtils.d("PEERSINFO_JSON", nodeListBody);
                // peersInfoStr starts as the raw body, so it still holds usable text if the
                // re-encoding below fails.
                String peersInfoStr = nodeListBody;
                try {
                    // keeps the checked catch below valid
                    if (false) {
                        throw (UnsupportedEncodingException) null;
                    }
                    Intrinsics.checkNotNullExpressionValue(nodeListBody, "response");
                    // A round trip through UTF-8 bytes gives back an equal string for ordinary
                    // text. An unpaired surrogate would come back as '?'.
                    byte[] bytes = nodeListBody.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    Charset utf8 = Charset.forName("UTF-8");
                    Intrinsics.checkNotNullExpressionValue(utf8, "forName(charsetName)");
                    peersInfoStr = new String(bytes, utf8);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    LogUtils.d("PEERSINFO_JSON", peersInfoStr);
                    JSONObject peersObject = JSON.parseObject(peersInfoStr);
                    // getIntValue returns 0 when ment is absent, and 0 is treated like any other
                    // value that is not 200.
                    int ment = peersObject.getIntValue("ment");
                    if (ment == 200) {
                        // data holds a JSON array in string form. If data is absent, parseArray
                        // yields null, the next check throws, and the outer catch reports ERROR.
                        List<ServerInfo> servers = JSON.parseArray(peersObject.getString("data"), ServerInfo.class);
                        Intrinsics.checkNotNullExpressionValue(servers, "parseArray(peersData, ServerInfo::class.java)");
                        if (!servers.isEmpty()) {
                            EventReporter eventReporter = EventReporter.Companion.getInstance();
                            Context appContext = App.appContext;
                            Intrinsics.checkNotNullExpressionValue(appContext, "applicationContext");
                            eventReporter.reportOnce(appContext, "key_save_node", "config_node");
                            // The unconverted nodeListBody, not peersInfoStr, is what gets cached
                            // here and in vpn_default.
                            CacheManager.getInstance(App.appContext).put("gear_save_last_time_peers_info_json", nodeListBody, 1800);
                            serverListViewModel.serverInfoList = servers;
                            MMKV mmkvForVpn = MMKV.mmkvWithID("vpn_default");
                            mmkvForVpn.encode("gear_save_last_time_peers_info_json", nodeListBody);
                            // AdEnums.peersInfoList gets its own list, so later reassignment of
                            // serverInfoList doesn't change it.
                            ArrayList<ServerInfo> peersCopy = new ArrayList<>();
                            for (ServerInfo server : servers) {
                                peersCopy.add(server);
                            }

                            AdEnums.peersInfoList = peersCopy;
                            // The stored id defaults to "NULL" when none was saved. In that case
                            // no node matches, and selectedIndex keeps the value it had after the
                            // range check below.
                            String serverIdentity = MMKV.mmkvWithID("connection_data").getString("id", "NULL");
                            List<ServerInfo> currentServers = serverListViewModel.serverInfoList;
                            Intrinsics.checkNotNull(currentServers);
                            int lastIndex = currentServers.size() - 1;
                            // An index from a longer earlier list falls back to the first node.
                            if (serverListViewModel.selectedIndex > lastIndex) {
                                serverListViewModel.selectedIndex = 0;
                            }
                            // The list is already known to be non-empty, so this check always
                            // passes, and the loop visits every index from 0 to lastIndex. It does
                            // not stop at a match, so the last matching node wins. For example,
                            // with ids [a, b, c] and stored b, index runs 0, 1, 2 and
                            // selectedIndex ends at 1.
                            if (lastIndex >= 0) {
                                while (true) {
                                    int next = index + 1;
                                    List<ServerInfo> serverList = serverListViewModel.serverInfoList;
                                    Intrinsics.checkNotNull(serverList);
                                    if (Intrinsics.areEqual(serverList.get(index).getId(), serverIdentity)) {
                                        serverListViewModel.selectedIndex = index;
                                    }
                                    if (next > lastIndex) {
                                        break;
                                    }
                                    index = next;
                                }
                            }

                            boolean serverExist = false;
                            String serverIp;
                            Collection<ServerInfo> serverList2 = serverListViewModel.serverInfoList;
                            // serverExist is true whenever the list is non-empty, which the outer
                            // check already ensures here.
                            if (!(serverList2 == null || serverList2.isEmpty())) {
                                serverExist = true;
                            }
                            // selectedIndex indexes both AdEnums.peersInfoList and serverInfoList.
                            // Their order matches because one was copied from the other.
                            if (serverExist) {
                                MMKV connectionData = MMKV.mmkvWithID("connection_data");
                                connectionData.encode("id", AdEnums.peersInfoList.get(serverListViewModel.selectedIndex).getId());
                                List<ServerInfo> serverList3 = serverListViewModel.serverInfoList;
                                Intrinsics.checkNotNull(serverList3);
                                // The node name comes from getEn on getNodeNames. A node whose
                                // getNodeNames is null would throw here and end in ERROR.
                                connectionData.encode("nodeName", serverList3.get(serverListViewModel.selectedIndex).getNodeNames().getEn());
                                List<ServerInfo> serverInfos3 = serverListViewModel.serverInfoList;
                                Intrinsics.checkNotNull(serverInfos3);
                                connectionData.encode("nodeIcon", serverInfos3.get(serverListViewModel.selectedIndex).getEnSimpleName());
                                List<ServerInfo> serverInfos4 = serverListViewModel.serverInfoList;
                                Intrinsics.checkNotNull(serverInfos4);
                                connectionData.encode("nodeIp", serverInfos4.get(serverListViewModel.selectedIndex).getNodeIp());
                                List<ServerInfo> serverInfos5 = serverListViewModel.serverInfoList;
                                Intrinsics.checkNotNull(serverInfos5);
                                serverIp = serverInfos5.get(serverListViewModel.selectedIndex).getNodeIp();
                                Intrinsics.checkNotNullExpressionValue(serverIp, "serverInfoList!![index].nodeIp");
                                // runDeferredTask runs only after all four keys have been written,
                                // and it receives the store and the chosen node's ip.
                                serverListViewModel.runDeferredTask(connectionData, serverIp);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing, storing or runDeferredTask gives ERROR, and
                    // break skips SUCCESS. Writes made before the throw stay in place.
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

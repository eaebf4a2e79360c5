/*
 * Describes one proxy server node, read from JSON by fastjson and passed around through
 * Serializable. The JSONField annotations map the JSON keys noId, siteIp, sweetlyName, nodeTitle
 * and isVip onto fields with other names; delay, selected and agreement keep their own names.
 * Every string starts empty, so a key missing from the JSON reads as "" rather than null, apart
 * from nodeNames, which stays null.
 */
package com.almera.android.proxy.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ServerInfo implements Serializable {

    //节点ID
    @JSONField(name = "noId")
    private String id = "";

    //网络延迟
    private int delay = 10001;

    //节点地址
    @JSONField(name = "siteIp")
    private String nodeIp = "";

    //是否选中
    private boolean selected = false;

    //协议类型
    private int agreement = 0;
    //名称
    @JSONField(name = "sweetlyName")
    private String enSimpleName = "";

    /**
     * Nested object with one display name per short code, filled only when the JSON has a
     * nodeTitle object.
     */
    @JSONField(name = "nodeTitle")
    private NodeNamesBean nodeNames;

    //是否是VIP
    @JSONField(name = "isVip")
    private int isVip = 0;

    public int getAgreement() {
        return agreement;
    }

    /**
     * The int field is boxed on the way out. setDelay unboxes its Integer argument, so passing
     * null throws NullPointerException.
     */
    public Integer getDelay() {
        return delay;
    }

    public String getEnSimpleName() {
        return enSimpleName;
    }

    public String getId() {
        return id;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public NodeNamesBean getNodeNames() {
        return nodeNames;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAgreement(int agreement) {
        this.agreement = agreement;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setEnSimpleName(String enSimpleName) {
        this.enSimpleName = enSimpleName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public void setNodeNames(NodeNamesBean nodeNames) {
        this.nodeNames = nodeNames;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * This overload unboxes, so null throws NullPointerException; the int overload above takes
     * plain values.
     */
    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    /**
     * Each name starts as an empty string, so a language code missing from the JSON still returns
     * "" from its getter.
     */
    public static class NodeNamesBean implements Serializable {
        private String pt = "";
        private String en = "";
        private String cn = "";
        private String fr = "";
        private String es = "";
        private String sa = "";
        private String in = "";
        private String ir = "";

        public String getCn() {
            return cn;
        }

        public String getEn() {
            return en;
        }

        public String getEs() {
            return es;
        }

        public String getFr() {
            return fr;
        }

        public String getIn() {
            return in;
        }

        public String getIr() {
            return ir;
        }

        public String getPt() {
            return pt;
        }

        public String getSa() {
            return sa;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setEs(String es) {
            this.es = es;
        }

        public void setFr(String fr) {
            this.fr = fr;
        }

        public void setIn(String in) {
            this.in = in;
        }

        public void setIr(String ir) {
            this.ir = ir;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }

        public void setSa(String sa) {
            this.sa = sa;
        }
    }

}

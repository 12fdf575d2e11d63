package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A custom attachment keeps its body through the wire: the IM hands each receiver what toJson
 * packs, and the parser reads it back (the secretary's reply, the system and assistant notices).
 */
public class CustomAttachParserTest {

    @Test
    public void whatParseDataReadsPackDataWritesBack() {
        String[] wires = {
                "{\"first\":63,\"second\":631,\"data\":{\"msg\":\"反馈\",\"reply\":\"已处理\",\"replyType\":0,"
                        + "\"erbanNo\":123456,\"nick\":\"小明\",\"content\":\"骚扰\"}}",
                "{\"first\":23,\"second\":231,\"data\":{\"msgId\":7,\"title\":\"通知\",\"content\":\"内容\","
                        + "\"routerType\":2,\"routerValue\":\"8\",\"params\":{\"k\":\"v\"}}}",
                "{\"first\":19,\"second\":191,\"data\":{\"title\":\"小助手\",\"routerType\":3}}",
                "{\"first\":38,\"second\":381,\"data\":{\"title\":\"作品上了推荐\"}}",
        };
        CustomAttachParser parser = new CustomAttachParser();
        for (String wire : wires) {
            JSONObject sent = JSON.parseObject(wire).getJSONObject("data");
            JSONObject packed = JSON.parseObject(parser.parse(wire).toJson(false)).getJSONObject("data");
            for (String key : sent.keySet()) {
                assertEquals(wire + " " + key, sent.get(key), packed == null ? null : packed.get(key));
            }
        }
    }
}

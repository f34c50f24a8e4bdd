package org.example.stubs;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in, in memory, for Aliyun OSS, Aliyun's number service (phones by libphonenumber, ID cards
 * by check digit alone: no package holds the registry) and Tianyancha's search (stubs/companies.json).
 */
public class ProviderStub implements Closeable {

    /** Stored objects by path, "/bucket/key". */
    public static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    private static final Pattern PLACE = Pattern.compile("(.+?省|内蒙古|广西|西藏|宁夏|新疆|.+?市|.*)(.*)");

    private final List<JSONObject> companies = JSONUtil.readJSONArray(new File("stubs/companies.json"), StandardCharsets.UTF_8).toList(JSONObject.class);
    private final HttpServer server;

    public ProviderStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = HttpUtil.decodeParamMap(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        JSONObject reply = query.containsKey("Action") ? rpc(query) : path.startsWith("/services/") ? search(query) : null;
        if (reply != null) {
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } else {
            if ("PUT".equals(exchange.getRequestMethod())) {
                OBJECTS.put(path, IoUtil.readBytes(exchange.getRequestBody()));
            }
            // A GET on a stored object answers 200 with an empty body, unlike OSS, which returns
            // the object's content.
            exchange.sendResponseHeaders(OBJECTS.containsKey(path) ? 200 : 404, -1);
        }
        exchange.close();
    }

    private JSONObject rpc(Map<String, String> query) {
        JSONObject reply = JSONUtil.createObj().set("Code", "OK");
        if ("CertNoTwoElementVerification".equals(query.get("Action"))) {
            // Only the ID number's check digit and a non-blank name are tested, so any name passes
            // with a well-formed number; the Aliyun service checks that the name and number belong
            // together.
            boolean consistent = IdcardUtil.isValidCard(query.get("CertNo")) && StrUtil.isNotBlank(query.get("CertName"));
            return reply.set("Data", JSONUtil.createObj().set("IsConsistent", consistent ? "1" : "0"));
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        PhoneNumber number;
        try {
            number = util.parse(query.get("InputNumber"), "CN");
        } catch (NumberParseException e) {
            return reply.set("Code", "InvalidParameter");
        }
        if (!util.isValidNumber(number)) {
            return reply.set("Code", "InvalidParameter");
        }
        String carrier = PhoneNumberToCarrierMapper.getInstance().getNameForNumber(number, Locale.CHINESE);
        if (carrier.isEmpty()) {
            return reply.set("Code", "PhoneNumberNotfound");
        }
        Matcher place = PLACE.matcher(PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(number, Locale.CHINESE));
        place.matches();
        return reply.set("Data", JSONUtil.createObj().set("Carrier", carrier).set("BasicCarrier", carrier)
                .set("Province", place.group(1)).set("City", place.group(2).isEmpty() ? place.group(1) : place.group(2))
                .set("NumberSegment", String.valueOf(number.getNationalNumber()).substring(0, 7)).set("IsNumberPortability", false));
    }

    private JSONObject search(Map<String, String> query) {
        String word = query.get("word");
        if (StrUtil.isEmpty(word)) {
            return JSONUtil.createObj().set("error_code", 300001).set("reason", "请求参数错误：word");
        }
        int page = Integer.parseInt(query.getOrDefault("pageNum", "1"));
        List<JSONObject> items = companies.stream().filter(company -> company.getStr("name").contains(word))
                .skip((page - 1) * 20L).limit(20).collect(Collectors.toList());
        return JSONUtil.createObj().set("error_code", 0).set("reason", "ok").set("result", JSONUtil.createObj().set("items", items));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

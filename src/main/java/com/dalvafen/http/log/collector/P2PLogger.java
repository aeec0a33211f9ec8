/*
 * Copies the top-level fields of a JSON object string into a statistics record under the "P2P"
 * source, skipping a fixed list of base keys. verifySelf accepts the record only after some call
 * to content has parsed its input as a JSON object. Input that fails that parse adds nothing and
 * leaves the flag as it was.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PLogger extends CommonStsLog implements P2PLogCollector {

    private List<String> baseKeyList;
    /**
     * Set once content parses a JSON object, and never cleared afterwards.
     */
    private boolean init = false;

    @Override
    protected boolean verifySelf() {
        return init;
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    public void content(String str) {
        // Rebuilds the exclusion list on every call, so content does not depend on a separate
        // initBaseList call.
        initBaseList();
        try {
            JSONObject jsonObj = new JSONObject(str);
            Iterator iterator = jsonObj.keys();
            String key = null;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                // A base key is skipped, so its value from the input never reaches the record.
                if(baseKeyList.contains(key)){
                    continue;
                }
                try {
                    Object value1 = jsonObj.get(key);
                    put(key, value1);
                } catch (JSONException e) {
                }
            }
            // Reached only when the outer parse succeeded, even if single values could not be
            // read.
            init = true;
        } catch (JSONException e) {
        }
    }

    @Override
    public void initBaseList() {
        baseKeyList = new ArrayList<>();
        baseKeyList.add("appv");
        baseKeyList.add("sysn");
        baseKeyList.add("pmod");
        baseKeyList.add("sysv");
        baseKeyList.add("sysb");
        baseKeyList.add("user");
        baseKeyList.add("apprb");
        baseKeyList.add("pma");
        baseKeyList.add("nett");
        baseKeyList.add("pma");
        baseKeyList.add("netp");
        baseKeyList.add("behaviorUID");
        baseKeyList.add("ipaddr");
    }

    @Override
    public String getSource() {
        return "P2P";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

}

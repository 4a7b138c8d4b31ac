/*
 * Downloads the server configuration, keeps a raw copy in config.txt, and publishes the parsed
 * values to the application object and to Const.KEY_. Unlike the other managers it calls the
 * four-argument requestString with false, so the reply is read as plain UTF-8 without decryption.
 * After parsing, the payobj price table replaces the app's video pay list and message 9100 is sent
 * to the Handler; network errors send 9404.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.BaseMode;
import com.dorvonix.educate.mode.ConfigMode;
import com.dorvonix.educate.mode.VedioPlayCountPayMode;
import com.dorvonix.educate.util.Const;
import com.dorvonix.educate.util.FileUtils;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Iterator;
import java.util.Map;

/**
 * 获取服务器的配置
 */
public class GetConfigManager  extends HttpBaseManager implements OnSucNetCallback<String> {
public static final String TAG = "EtCodeManager";
public static final String configName="config.txt";
    public GetConfigManager(Handler handler, Map<String, String> map, boolean iscache) {
        super(handler, map, iscache);
        url = "http://www.app-server.example:8080/myapp/XEducate?ac=getConfig"+HttpBaseManager.getSubUrl(map);
    }

    @Override
    public void onSuc(String response) {  	
		try {
			// The raw text is saved before any parsing, so it is written even when the JSON turns
			// out to be invalid; a failed write is only logged.
			FileUtils.setStringValue(MyApplication.curApp(), configName, response);
		} catch (Exception e) {
			e.printStackTrace();
		}    
        BaseMode mode = new BaseMode();
        try {
            P.debug(TAG, "" + response);
            JSONObject jsonroot = new JSONObject(response);
            parseHead(jsonroot, mode);       
            ConfigMode config= new ConfigMode();
            config.setB64KEY(jsonroot.optString("b64key"));
            // Const.KEY_ is set here, before the remaining fields are read, so it is updated even
            // if a later step throws.
            Const.KEY_=config.getB64KEY();
            config.setDEFAULT_PARTNER(jsonroot.optString("DEFAULT_PARTNER"));
            config.setDEFAULT_SELLER(jsonroot.optString("DEFAULT_SELLER"));
            config.setPay_private_key(jsonroot.optString("pay_private_key"));
            config.setPay_public_key(jsonroot.optString("pay_public_key"));
            config.setCur_version(jsonroot.optString("cur_version"));
            config.setUpdata_url(jsonroot.optString("updata_url"));
            config.setUpdata_info(jsonroot.optString("updata_info"));
            config.setIscancel(jsonroot.optString("iscancel"));
            config.setQuestinfoimageurlhost(jsonroot.optString("infopicurl"));
            config.setEnkey(jsonroot.optString("enkey"));
            // The new config is installed before payobj is parsed, so a failure in the price table
            // still leaves it in place.
            MyApplication.curApp().setConfig(config);
            // Old entries are removed first; a failure partway through the loop leaves only the
            // entries added before it.
            MyApplication.curApp().getVedioPayConfig().clear();
            // keys are prices, values are the matching bobi amounts
            JSONObject payobj= jsonroot.getJSONObject("payobj");
            Iterator<String> keys=payobj.keys();
            while (keys.hasNext()) {
            String key=keys.next();	
            int v_value=payobj.optInt(key);
            VedioPlayCountPayMode vpcpmode = new VedioPlayCountPayMode();
            // Each key must be an integer string: {"6": 60} yields price 6 with bobi 60, while a
            // key such as "a" makes parseInt throw and ends the loop.
            vpcpmode.setPrice(Integer.parseInt(key));
            vpcpmode.setBobi(v_value);
            MyApplication.curApp().getVedioPayConfig().add(vpcpmode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent whether or not parsing succeeded, with the mode carrying whatever the header parse
        // set.
        sendMessage(9100, mode);
    }

    @Override
    public void OnFail(VolleyError error) {
        sendMessage(9404, error);
    }

    @Override
    public void reTry() {
        NM.getInstance().getNwif().requestString(url, this, iscache,false);
    }

    @Override
    public void get() {
        NM.getInstance().getNwif().requestString(url, this, iscache,false);
    }

    @Override
    public void get(Handler handlercallback) {
        if (handlercallback != null) {
            super.setHandler(handlercallback);
        }
        NM.getInstance().getNwif().requestString(url, this, iscache,false);
        P.debug("" + url);
    }

	
}

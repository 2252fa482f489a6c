// Stand-in for the QuickLogin one-click carrier sign-in SDK (plain stand-in: these machines have no SIM or carrier).
// The SIM's number comes from the Java system property "quicklogin.sim", read at each prefetch; without it the
// prefetch fails. onePass opens the authorization page (nothing is drawn) and its login button is tapped a second
// later: it answers token "ql." + number and a random access code, unless quitActivity closed the page before.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.security.SecureRandom;
import java.util.UUID;

public class QuickLogin {
    public static final String SIM_PROPERTY = "quicklogin.sim";
    private static QuickLogin instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String businessId;
    private int prefetchTimeout;
    private int fetchTimeout;
    private UnifyUiConfig uiConfig;
    private String number;
    private boolean pageOpen;

    public static synchronized QuickLogin getInstance() {
        if (instance == null) instance = new QuickLogin();
        return instance;
    }

    /** Keeps the business id; there is no carrier service to connect to. */
    public void init(Context context, String businessId) {
        this.businessId = businessId;
    }

    public void setPrefetchNumberTimeout(int seconds) {
        prefetchTimeout = seconds;
    }

    public void setFetchNumberTimeout(int seconds) {
        fetchTimeout = seconds;
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        uiConfig = config;
    }

    /** Success with the masked number when quicklogin.sim is set; else an error. On the main thread. */
    public void prefetchMobileNumber(final QuickLoginPreMobileListener listener) {
        final String sim = System.getProperty(SIM_PROPERTY, "").trim();
        final String ydToken = UUID.randomUUID().toString();
        number = sim.isEmpty() ? null : sim;
        main.post(() -> {
            if (sim.isEmpty()) {
                listener.onGetMobileNumberError(ydToken, "no SIM card / carrier network on this device");
            } else {
                listener.onGetMobileNumberSuccess(ydToken, mask(sim));
            }
        });
    }

    /** After a successful prefetch, a second after the page opens: token "ql." + number and a random access code. On the main thread. */
    public void onePass(final QuickLoginTokenListener listener) {
        final String sim = number;
        pageOpen = true;
        main.postDelayed(() -> {
            if (sim == null) {
                listener.onGetTokenError(null, "no prefetched number");
            } else if (pageOpen) {
                listener.onGetTokenSuccess("ql." + sim, randomCode());
            }
        }, 1000);
    }

    /** Closes the authorization page. */
    public void quitActivity() {
        pageOpen = false;
    }

    private static String mask(String sim) {
        return sim.length() < 7 ? sim : sim.substring(0, 3) + "****" + sim.substring(sim.length() - 4);
    }

    private static String randomCode() {
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 32; i++) sb.append(Character.forDigit(random.nextInt(16), 16));
        return sb.toString();
    }
}

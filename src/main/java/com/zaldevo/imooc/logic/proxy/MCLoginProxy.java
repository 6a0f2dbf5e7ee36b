/*
 * A lazily created singleton that holds the one MCUserInterface the app registers and passes
 * navigation requests on to it; until setUserInterface is called, every request is quietly
 * dropped.
 */
package com.zaldevo.imooc.logic.proxy;

import android.content.Context;

import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;

/**
 * Opens the login, main and personal screens through the interface the app registers.
 */
public class MCLoginProxy {
    private static MCLoginProxy instance;
    private MCUserInterface userInterface;

    public interface MCUserInterface {
        void loginInListener(Context context);

        void jumpToMainListener(Context context);

        void jumpPersonInfo(Context context);
    }

    public static MCLoginProxy loginInstance() {
        if (instance == null) {
            instance = new MCLoginProxy();
        }
        return instance;
    }

    /**
     * Replaces any earlier interface; passing null turns forwarding off again.
     */
    public void setUserInterface(MCUserInterface userInterface) {
        this.userInterface = userInterface;
    }

    public void login(Context context, MCAnalyzeBackBlock block) {
        if (userInterface != null) {
            userInterface.loginInListener(context);
        }
    }

    /**
     * Only the context reaches the interface, and nothing is returned to the caller.
     */
    public void jumpPersonInfo(Context context) {
        if (userInterface != null) {
            userInterface.jumpPersonInfo(context);
        }
    }
}

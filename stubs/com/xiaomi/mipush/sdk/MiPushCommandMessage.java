// Stand-in for Xiaomi MiPush's MiPushCommandMessage (not served): the result of a command such as
// "register", whose arguments hold the reg id.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final long resultCode;
    private final ArrayList<String> commandArguments;

    MiPushCommandMessage(String command, long resultCode, List<String> commandArguments) {
        this.command = command;
        this.resultCode = resultCode;
        this.commandArguments = new ArrayList<>(commandArguments);
    }

    public String getCommand() {
        return command;
    }

    @Override
    public String toString() {
        return "command={" + command + "},resultCode={" + resultCode + "},commandArguments={" + commandArguments + "}";
    }
}

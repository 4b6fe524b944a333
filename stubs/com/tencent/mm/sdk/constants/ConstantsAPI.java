// Stand-in for the WeChat SDK (com.tencent.mm.sdk.constants.ConstantsAPI): request and response types.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}

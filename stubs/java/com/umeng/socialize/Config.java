// Stand-in for umeng share's Config: the switch for the SDK's own toasts.
package com.umeng.socialize;

public class Config {
    public static boolean IsToastTip = true;
}

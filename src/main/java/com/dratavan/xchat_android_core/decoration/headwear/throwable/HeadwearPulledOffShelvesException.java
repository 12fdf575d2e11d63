package com.dratavan.xchat_android_core.decoration.headwear.throwable;

public class HeadwearPulledOffShelvesException extends Exception {
}

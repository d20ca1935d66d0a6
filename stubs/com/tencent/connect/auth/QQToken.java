// Stand-in for the QQ SDK's token holder (com.tencent.connect.auth.QQToken).
package com.tencent.connect.auth;

public class QQToken {
}

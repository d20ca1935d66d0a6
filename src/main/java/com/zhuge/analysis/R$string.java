/*
 * Declares one integer constant, app_name, as a static final field.
 */
package com.zhuge.analysis;

public final class R$string
{
  public static final int app_name = 2131099748;
}

/*
 * Builds the bindings for a Fn_LoginFm by creating a LoginFmUnbinder, whose constructor does all
 * view lookups and click wiring.
 */
package com.valralor.news.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * butterknife 使用
 */

public final class Fn_LoginFm_ViewBinder implements ViewBinder<Fn_LoginFm> {

    public Unbinder bind(Finder finder, Fn_LoginFm target, Object source) {
        return new LoginFmUnbinder<Fn_LoginFm>(target, finder, source);
    }

}

/*
 * Single-method contract exposing a no-argument share action for implementers to define.
 */
package com.veldatia.one.ui.inter;

public interface IStepShare {

    void share();
}

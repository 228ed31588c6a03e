/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.veldatia.one.app.account.model;

public class UserInfoEvent {

}

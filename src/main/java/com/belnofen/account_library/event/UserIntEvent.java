/*
 * Declares an empty class whose instances carry nothing beyond their type.
 */
package com.belnofen.account_library.event;

public class UserIntEvent
{
}

/*
 * Read-only view of a card: title, description, image URL, recommend flag, link and type string.
 */
package com.veldatia.one.model.home;

public interface ICardInfo {
    String title();

    String description();

    String imageUrl();

    boolean recommend();

    String link();

    String type();
}

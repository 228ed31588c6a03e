/*
 * Empty event class; its type alone signals the event, with no data.
 */
package com.veldatia.core.eventbus

class OpenScaleEvent

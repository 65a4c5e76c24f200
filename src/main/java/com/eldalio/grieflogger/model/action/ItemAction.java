package com.eldalio.grieflogger.model.action;

/**
 * What happened to items in a container.
 */
public enum ItemAction {
    ADD_ITEM,
    REMOVE_ITEM
}

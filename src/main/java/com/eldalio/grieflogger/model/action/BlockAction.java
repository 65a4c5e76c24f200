package com.eldalio.grieflogger.model.action;

/**
 * What happened to a block.
 */
public enum BlockAction {
    BREAK_BLOCK,
    PLACE_BLOCK,
    INTERACT_BLOCK
}

// Stand-in for Brigadier's CommandSyntaxException: a command that can't be parsed or run as typed.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(Message message) {
        super(message.getString());
    }
}

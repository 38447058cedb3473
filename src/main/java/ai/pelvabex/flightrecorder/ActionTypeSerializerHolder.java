/*
 * Hands out the ActionType serializer by delegating to the serializer() of ActionType's companion
 * object.
 */
package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

public final class ActionTypeSerializerHolder {
    public final KSerializer<ActionType> serializer() {
        return ActionType.Companion.serializer();
    }
}

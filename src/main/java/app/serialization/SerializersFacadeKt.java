/*
 * Public static entry points that each forward their arguments unchanged to the function of the
 * same purpose in SerializerLookupKt. They cover serializer lookup by KClass, lookup by KType
 * through a SerializerRegistry, and lookup for a list of types. The methods marked Nullable pass
 * through a null result from the lookup, while serializerForType is declared non-null.
 */
package app.serialization;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;

import kotlinx.serialization.InternalSerializationApi;
import kotlinx.serialization.KSerializer;

import modules.SerializerRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SerializersFacadeKt {
    @Nullable
    public static final KSerializer<? extends Object> createSerializer(@NotNull KClass<Object> kClass, @NotNull List<? extends KSerializer<Object>> args, @NotNull Function0<? extends KClassifier> extClass) {
        return SerializerLookupKt.createParametrizedSerializer(kClass, args, extClass);
    }

    @NotNull
    public static final KSerializer<Object> serializerForType(@NotNull SerializerRegistry registry, @NotNull KType type) {
        return SerializerLookupKt.serializerForType(registry, type);
    }

    @InternalSerializationApi
    @Nullable
    public static final <T> KSerializer<T> serializerOrNull(@NotNull KClass<T> kClass) {
        return SerializerLookupKt.serializerOrNull(kClass);
    }

    /**
     * forceSerialization is passed through unchanged, and the returned list may be null, as its
     * annotation states.
     */
    @Nullable
    public static final List<KSerializer<Object>> serializersForTypes(@NotNull SerializerRegistry registry, @NotNull List<? extends KType> types, boolean forceSerialization) {
        return SerializerLookupKt.serializersForTypes(registry, types, forceSerialization);
    }

    @Nullable
    public static final KSerializer<Object> serializerOrNullForType(@NotNull SerializerRegistry registry, @NotNull KType type) {
        return SerializerLookupKt.serializerOrNullForType(registry, type);
    }
}

package ai.pelvabex.flightrecorder

/** Where captured frames are kept until they are encoded. */
enum class StorageType {
    MEMORY,
    DISK,
}

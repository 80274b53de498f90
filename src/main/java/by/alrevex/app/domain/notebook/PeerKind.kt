package by.alrevex.app.domain.notebook

/** Kind of a peer. */
enum class PeerKind { FRIEND, FAMILY }

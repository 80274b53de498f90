/*
 * Lists nine named reason codes, from FRIEND_CODE_NOT_FOUND through REQUEST_PENDING, plus UNKNOWN.
 */
package by.alrevex.app.domain.friends

enum class FriendReason {
    FRIEND_CODE_NOT_FOUND,
    BLOCKED_BY_ME,
    SELF_REQUEST,
    SELF_BLOCK,
    ALREADY_FRIENDS,
    REQUEST_PENDING,
    REQUEST_NOT_FOUND,
    USER_NOT_FOUND,
    UNKNOWN,
}

/*
 * Function object that passes a friendship id to the view model's accept.
 */
package by.alrevex.app.ui.friends

internal class AcceptFriendReference(val receiver: FriendsViewModel) : (String) -> Unit {
    override fun invoke(friendshipId: String) {
        receiver.accept(friendshipId)
    }
}

/*
 * Function object that passes a friendship id to the view model's decline.
 */
package by.alrevex.app.ui.friends

internal class DeclineFriendReference(val receiver: FriendsViewModel) : (String) -> Unit {
    override fun invoke(friendshipId: String) {
        receiver.decline(friendshipId)
    }
}

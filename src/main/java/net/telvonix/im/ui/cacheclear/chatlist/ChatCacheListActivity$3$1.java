package net.telvonix.im.ui.cacheclear.chatlist;

/**
 * Confirm callback from the delete popup; it deletes the checked conversations.
 */
class ChatCacheListActivity$3$1 implements ConvDelSurePopView.SetClickListener {
   final ChatCacheListActivity$3 owner;

   ChatCacheListActivity$3$1(ChatCacheListActivity$3 listener) {
      this.owner = listener;
   }

   public void onClick() {
      this.owner.owner.deleteSelectedConversations();
   }
}

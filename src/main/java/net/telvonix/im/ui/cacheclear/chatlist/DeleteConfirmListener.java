/*
 * Popup confirm callback that reaches back through its DeleteClickListener to that listener's
 * activity and deletes the selected conversations.
 */
package net.telvonix.im.ui.cacheclear.chatlist;

class DeleteConfirmListener implements ConvDelSurePopView.SetClickListener {
   final DeleteClickListener owner;

   DeleteConfirmListener(DeleteClickListener listener) {
      this.owner = listener;
   }

   public void onClick() {
      this.owner.owner.deleteSelectedConversations();
   }
}

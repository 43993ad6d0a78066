/*
 * Assembles a DelegationAdapter for the chat history list from a ChatMessageAdapter and an
 * EmptyChatAdapter. Each one is fetched from its provider on every get() call. The module is only
 * null-checked and nothing is read from it.
 */
package app.chathistory;

import com.qualarel.zumbaanywhere.view.home.past.chat.CaldaRelActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

public final class ChatHistoryHoldersFactory implements Provider {
  public final CaldaRelActivity.Holder module;
  public final Provider<ChatMessageAdapter> chatMessageHolderManagerProvider;
  public final Provider<EmptyChatAdapter> chatEmptyHolderProvider;

  public ChatHistoryHoldersFactory(CaldaRelActivity.Holder module, Provider<ChatMessageAdapter> chatMessageHolderManagerProvider, Provider<EmptyChatAdapter> chatEmptyHolderProvider) {
    this.module = module;
    this.chatMessageHolderManagerProvider = chatMessageHolderManagerProvider;
    this.chatEmptyHolderProvider = chatEmptyHolderProvider;
  }

  @Override
  public Object get() {
    ChatMessageAdapter chatMessageHolderManager = chatMessageHolderManagerProvider.get();
    EmptyChatAdapter chatEmptyHolder = chatEmptyHolderProvider.get();
    // The checks run before construction, so a null module or delegate fails here and not inside
    // the adapter.
    Objects.requireNonNull(module);
    Intrinsics.checkNotNullParameter(chatMessageHolderManager, "chatMessageHolderManager");
    Intrinsics.checkNotNullParameter(chatEmptyHolder, "chatEmptyHolder");
    // The list order is message adapter first, then empty-chat adapter. Reordering the array
    // changes the order the adapter receives its delegates.
    return new app.ui.adapter.DelegationAdapter(kotlin.collections.CollectionsKt.listOf(new app.ui.adapter.BaseDifferenceAdapter[]{chatMessageHolderManager, chatEmptyHolder}));
  }
}

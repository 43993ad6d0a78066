package app.caldarel.factory;

import com.qualarel.zumbaanywhere.view.home.past.chat.CaldaRelActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

/**
 * Builds the chat adapter list from the message adapter and the empty-state adapter, in that
 * order.
 */
public final class CaldaRelHoldersFactory implements Provider {
  public final CaldaRelActivity.Holder module;
  public final Provider<ChatMessageAdapter> caldaRelHolderManagerProvider;
  public final Provider<EmptyChatAdapter> chatEmptyHolderProvider;

  public CaldaRelHoldersFactory(CaldaRelActivity.Holder module, Provider<ChatMessageAdapter> caldaRelHolderManagerProvider, Provider<EmptyChatAdapter> chatEmptyHolderProvider) {
    this.module = module;
    this.caldaRelHolderManagerProvider = caldaRelHolderManagerProvider;
    this.chatEmptyHolderProvider = chatEmptyHolderProvider;
  }

  @Override
  public Object get() {
    CaldaRelActivity.Holder module = this.module;
    ChatMessageAdapter caldaRelHolderManager = caldaRelHolderManagerProvider.get();
    EmptyChatAdapter chatEmptyHolder = chatEmptyHolderProvider.get();
    // Both providers have already been asked by now, so a null module still triggers their get()
    // calls. None of module's members is used.
    Objects.requireNonNull(module);
    Intrinsics.checkNotNullParameter(caldaRelHolderManager, "caldaRelHolderManager");
    Intrinsics.checkNotNullParameter(chatEmptyHolder, "chatEmptyHolder");
    // The message adapter comes before the empty adapter; swapping them changes the order passed
    // on.
    return new app.ui.adapter.DelegationAdapter(kotlin.collections.CollectionsKt.listOf(new app.ui.adapter.BaseDifferenceAdapter[]{caldaRelHolderManager, chatEmptyHolder}));
  }
}

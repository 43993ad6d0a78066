package app.caldarel.factory;

import com.qualarel.zumbaanywhere.view.home.past.chat.CaldaRelActivity;

import java.util.Objects;

import app.collect.Intrinsics;

/**
 * Builds the chat adapter list from the message adapter and the empty-state adapter, in that
 * order.
 */
public final class CaldaRelHoldersFactory implements z.a.a {
  public final CaldaRelActivity.Holder module;
  public final z.a.a<ChatMessageAdapter> caldaRelHolderManagerProvider;
  public final z.a.a<EmptyChatAdapter> chatEmptyHolderProvider;

  public CaldaRelHoldersFactory(CaldaRelActivity.Holder module, z.a.a<ChatMessageAdapter> caldaRelHolderManagerProvider, z.a.a<EmptyChatAdapter> chatEmptyHolderProvider) {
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
    Intrinsics.e(caldaRelHolderManager, "caldaRelHolderManager");
    Intrinsics.e(chatEmptyHolder, "chatEmptyHolder");
    // The message adapter comes before the empty adapter; swapping them changes the order passed
    // on.
    return new e.h.a.d(p.q.f.D(new e.h.a.c[]{caldaRelHolderManager, chatEmptyHolder}));
  }
}

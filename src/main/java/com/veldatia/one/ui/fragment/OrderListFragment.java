/*
 * Shows a paged list of either orders or goods awaiting comments, chosen by a StateType name
 * passed in the arguments. newInstance stores the name, onCreate reads it and builds both request
 * objects, initAdapter registers the matching item binder, and loadData wraps the matching
 * request's callbacks in an rx Observable that emits a page and then completes. For the all and
 * initial lists, an interval timer redraws the list once an unexpired order has loaded. EventBus
 * events, registered in initView and unregistered in onDestroyView, reload the lists whose state
 * they concern.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.app.common.request.GetOrderListReq;
import com.veldatia.one.app.common.request.NoCommentsOrderReq;
import com.veldatia.one.app.common.request.callback.IGetOrderListListener;
import com.veldatia.one.app.common.request.callback.INoCommentsOrderListener;
import com.veldatia.one.event.OrderCancelEvent;
import com.veldatia.one.event.OrderCommentEvent;
import com.veldatia.one.event.OrderDeleteEvent;
import com.veldatia.one.event.OrderEvent;
import com.veldatia.one.event.OrderFinishEvent;
import com.veldatia.one.event.OrderListRequestEvent;
import com.veldatia.one.event.OrderPaySuccess;
import com.veldatia.one.event.OrderPaySuccessEvent;
import com.veldatia.one.event.OrderRefreshEvent;
import com.veldatia.one.shop.adapter.OrderViewBinderV2;
import com.veldatia.one.ui.adapter.binder.OrderGoodsViewBinder;
import com.veldatia.one.ui.adapter.binder.OrderListEmptyViewBinder;
import com.belnofen.common_library.model.account.Order;
import com.belnofen.common_library.model.other.CommentGoods;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;

public class OrderListFragment extends RecyclerViewFragment {
   /**
    * newInstance and onCreate use the literal "params_type" rather than this constant, so changing
    * only the constant changes neither.
    */
   private static final String PARAMS_TYPE = "params_type";
   /**
    * The redraw timer. It is started at most once, because setCountDown returns early while this
    * is non-null, and it is disposed in onDestroyView.
    */
   private Disposable mDisposable;
   private GetOrderListReq mGetOrderListReq;
   private NoCommentsOrderReq mNoCommentsOrderReq;
   /**
    * Holds a StateType constant name such as "no_comment". It stays null if no arguments were set,
    * and then the valueOf calls below throw.
    */
   private String mStateType;

   public static OrderListFragment newInstance(OrderListFragment.StateType type) {
      Bundle bundle = new Bundle();
      bundle.putString("params_type", type.name());
      OrderListFragment fragment = new OrderListFragment();
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if(this.getArguments() != null) {
         this.mStateType = this.getArguments().getString("params_type");
      }

      this.mNoCommentsOrderReq = new NoCommentsOrderReq(this.getActivity());
      this.mGetOrderListReq = new GetOrderListReq(this.getActivity());
      this.addObserver(this.mNoCommentsOrderReq);
      this.addObserver(this.mGetOrderListReq);
   }

   @Override
   protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
      // valueOf throws IllegalArgumentException for any string that is not an exact constant name.
      switch(OrderListFragment.StateType.valueOf(this.mStateType)) {
         case all:
         case initial:
         case payed:
         case sent:
            // The four order states share one Order binder, while no_comment lists hold
            // CommentGoods items instead.
            adapter.register(Order.class, new OrderViewBinderV2(this.getActivity()));
            break;
         case no_comment:
            adapter.register(CommentGoods.class, new OrderGoodsViewBinder());
            break;
         default:
            break;
      }

   }

   @Override
   protected void initView(View view) {
      super.initView(view);
      EventBus.getDefault().register(this);
   }

   @Override
   protected Observable<RecyclerViewFragment.DataWithPage> loadData(final int page) {
      // Only the first page, reached on an initial load or a refresh, posts OrderEvent before the
      // request starts.
      if(page == 1) {
         EventBus.getDefault().post(new OrderEvent());
      }

      // Each subscription starts a new request when call runs. Because unsafeCreate adds no
      // unsubscription handling, the callbacks check isUnsubscribed themselves before emitting.
      return Observable.unsafeCreate(new Observable.OnSubscribe<RecyclerViewFragment.DataWithPage>() {
         @Override
         public void call(Subscriber<? super RecyclerViewFragment.DataWithPage> subscriber) {
            switch(StateType.valueOf(OrderListFragment.this.mStateType)) {
               case all:
               case initial:
               case payed:
               case sent:
                  OrderListFragment.this.loadOrderData(subscriber, page);
                  break;
               case no_comment:
                  OrderListFragment.this.loadNoCommentsOrderData(subscriber, page);
                  break;
               default:
                  break;
            }
         }
      });
   }

   private void loadNoCommentsOrderData(final Subscriber<? super RecyclerViewFragment.DataWithPage> subscriber, final int page) {
      this.mNoCommentsOrderReq.getNoCommentsOrder(this.getContext(), page, new INoCommentsOrderListener() {
         @Override
         public void getNoCommentOrderFinish() {
            if(!subscriber.isUnsubscribed()) {
               subscriber.onCompleted();
            }

         }

         @Override
         public void getNoCommentOrderList(@NotNull List<? extends CommentGoods> list, int totalPage) {
            // DataWithPage is an inner class of RecyclerViewFragment, so it needs this fragment as
            // its enclosing instance.
            RecyclerViewFragment.DataWithPage data = OrderListFragment.this.new DataWithPage();
            data.dataList = new Items();
            data.dataList.addAll(list);
            // Here the page count comes from the callback, unlike order lists.
            data.totalPage = totalPage;
            if(!subscriber.isUnsubscribed()) {
               subscriber.onNext(data);
            }

         }
      });
   }

   private void loadOrderData(final Subscriber<? super RecyclerViewFragment.DataWithPage> subscriber, int page) {
      this.mGetOrderListReq.getOrderList(this.getActivity(), this.mStateType, page, new IGetOrderListListener() {
         @Override
         public void getOrderList(@NotNull List<? extends Order> list) {
            RecyclerViewFragment.DataWithPage data = OrderListFragment.this.new DataWithPage();
            data.dataList = new Items();
            data.dataList.addAll(list);
            // Runs before the page is emitted, so the timer can start on the same page that shows
            // the expiring order.
            OrderListFragment.this.setCountDown(list);
            // Order lists set totalPage to the largest int, so any requested page number stays
            // below it.
            data.totalPage = Integer.MAX_VALUE;
            if(!subscriber.isUnsubscribed()) {
               subscriber.onNext(data);
            }

         }

         @Override
         public void getOrderListFinish() {
            if(!subscriber.isUnsubscribed()) {
               subscriber.onCompleted();
            }

         }
      });
   }

   // Starts a periodic list refresh once an order with a future expiry time is found.
   private void setCountDown(@NotNull List<? extends Order> list) {
      // Only the all and initial lists take part, and a second call returns at once while a timer
      // exists.
      if(this.mDisposable == null && this.mStateType != null && ("all".equals(this.mStateType) || "initial".equals(this.mStateType))) {
         Iterator<? extends Order> iterator = list.iterator();

         // Both loops exit only through a return. The scan skips orders with an empty, unparsable
         // or past expired_at and stops at the first one that expires in the future, or at the end
         // of the list.
         while(true) {
            while(true) {
               if(!iterator.hasNext()) {
                  return;
               }

               Order order = iterator.next();
               if(!TextUtils.isEmpty(order.expired_at)) {
                  Date expiredAt = DateHelper.parseFromString(order.expired_at, "yyyy-MM-dd'T'HH:mm:ss");
                  if(expiredAt != null && expiredAt.getTime() - System.currentTimeMillis() > 0L) {
                     // The first tick comes after 30 seconds and then one every 10 seconds. Each
                     // tick redraws every row on the main thread until onDestroyView disposes the
                     // timer, even after the order has expired.
                     this.mDisposable = io.reactivex.Observable.interval(30L, 10L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
                        if(this.mAdapterWrapper != null) {
                           this.mAdapterWrapper.notifyDataSetChanged();
                        }
                     }, new HttpErrorConsumer());
                     return;
                  }
               }
            }
         }
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Unregistering here pairs with the register in initView, so events stop reaching a fragment
      // whose view is gone.
      EventBus.getDefault().unregister(this);
      if(this.mDisposable != null && !this.mDisposable.isDisposed()) {
         this.mDisposable.dispose();
      }

   }

   public void onEventMainThread(OrderCancelEvent event) {
      // A cancel reloads only the initial and all lists, and other lists ignore it.
      if(!StateType.initial.name().equals(this.mStateType) && !StateType.all.name().equals(this.mStateType)) {
         return;
      }

      this.requestData();
   }

   public void onEventMainThread(OrderCommentEvent event) {
      // A new comment reloads only the no_comment and all lists.
      if(!StateType.no_comment.name().equals(this.mStateType) && !StateType.all.name().equals(this.mStateType)) {
         return;
      }

      this.requestData();
   }

   public void onEventMainThread(OrderDeleteEvent event) {
      // Deletes and OrderRefreshEvent refresh every list whatever its state.
      this.refresh();
   }

   public void onEventMainThread(OrderFinishEvent event) {
      // A finished order reloads the sent and no_comment lists, not the all list.
      if(!StateType.sent.name().equals(this.mStateType) && !StateType.no_comment.name().equals(this.mStateType)) {
         return;
      }

      this.requestData();
   }

   public void onEventMainThread(OrderListRequestEvent event) {
      // Unlike the name().equals checks in the other handlers, valueOf here throws if mStateType
      // is null.
      if(StateType.valueOf(this.mStateType) == StateType.all || StateType.valueOf(this.mStateType) == StateType.initial) {
         this.requestData();
      }

   }

   public void onEventMainThread(OrderPaySuccess event) {
      if(StateType.valueOf(this.mStateType) == StateType.all || StateType.valueOf(this.mStateType) == StateType.initial) {
         this.refresh();
      }

   }

   public void onEventMainThread(OrderPaySuccessEvent event) {
      // A payment success event reloads the initial and payed lists, while OrderPaySuccess
      // refreshes the all and initial lists.
      if(StateType.initial.name().equals(this.mStateType) || StateType.payed.name().equals(this.mStateType)) {
         this.requestData();
      }

   }

   public void onEventMainThread(OrderRefreshEvent event) {
      this.refresh();
   }

   @Override
   protected ItemViewBinder provideEmptyViewBinder() {
      return new OrderListEmptyViewBinder();
   }

   /**
    * The constant names are used as data: loadOrderData sends mStateType to getOrderList, and
    * setCountDown compares it to "all" and "initial". Renaming a constant therefore changes both
    * the request and the timer check.
    */
   public static enum StateType {
      all,
      initial,
      payed,
      sent,
      no_comment
   }
}

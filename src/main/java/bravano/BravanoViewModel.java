/*
 * Keeps a live, filtered and ordered list of exhibitors read from Realm, plus a loading flag
 * driven by background download work. The constructor feeds the work infos tagged for the download
 * worker into mutableLoading through WorkInfoObserver. filterByFirm, or refresh for no filter,
 * starts an async Realm query whose change listener rebuilds the list in onRealmChanged and
 * publishes it with the Realm change set on bravano. downloadBravano enqueues the worker, whose
 * progress then moves the loading flag.
 */
package bravano;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.contacts.StripAccentsKt;
import app.event.Exhibitor;

import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadBravanoWorker;

import chat.messages.ChangeSet;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import io.realm.OrderedCollectionChangeSet;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.sync.WorkInfoUtils;
import app.sync.SyncStatus;

public final class BravanoViewModel extends ViewModel {

   private final Realm realm;
   private final WorkManager workManager;
   /**
    * MediatorLiveData only observes its sources while it has an active observer, so the flag
    * follows the work state only while something observes getLoading.
    */
   private final MediatorLiveData<Boolean> mutableLoading;
   private final LiveData<Boolean> loading;
   private final MutableLiveData<ChangeSet<Exhibitor>> mutableBravano;
   private final LiveData<ChangeSet<Exhibitor>> bravano;
   /**
    * The query currently feeding the list; null until the first filterByFirm, and kept so the next
    * call can detach its listener.
    */
   private RealmResults<Exhibitor> results;

   public BravanoViewModel(Realm realm, WorkManager workManager) {
      super();
      this.realm = realm;
      this.workManager = workManager;
      this.mutableLoading = new MediatorLiveData<>();
      this.loading = this.mutableLoading;
      this.mutableBravano = new MutableLiveData<>();
      this.bravano = this.mutableBravano;
      // Only work tagged with exactly this string is observed.
      LiveData workInfos = workManager.getWorkInfosByTagLiveData("DownloadBravanoWorker-Tag");
      final BravanoViewModel.WorkInfoObserver observer = new BravanoViewModel.WorkInfoObserver();
      this.mutableLoading.addSource(workInfos, value -> invokeObserver(observer, value));
   }

   private static final void invokeObserver(kotlin.jvm.functions.Function1 function, Object value) {
      function.invoke(value);
   }

   /**
    * forced is passed for both of the worker's flags.
    */
   public final void downloadBravano(boolean forced) {
      DownloadBravanoWorker.Companion.enqueue(forced, forced, this.workManager);
   }

   public final LiveData<ChangeSet<Exhibitor>> getBravano() {
      return this.bravano;
   }

   public final LiveData<Boolean> getLoading() {
      return this.loading;
   }

   public final void refresh() {
      // Mask 1 makes firm take its default of null, so refresh shows every exhibitor unfiltered.
      filterByFirm$default(this, null, 1, null);
   }

   public final void filterByFirm(final String firm) {
      // The previous filter's listener is removed, so only this filter's results reach the list.
      if (this.results != null) this.results.removeAllChangeListeners();
      // findAllAsync returns at once; the listener fires when the query finishes and again on each
      // later change to Exhibitor objects.
      this.results = this.realm.where(Exhibitor.class).sort("firm").findAllAsync();
      // The lambda captures firm, so every Realm change reapplies the same filter.
      this.results.addChangeListener((results, changeSet) -> onRealmChanged(firm, this, results, changeSet));
   }

   /**
    * Bit 1 of mask replaces firm with null; mask 0 keeps the given firm.
    */
   public static void filterByFirm$default(BravanoViewModel viewModel, String firm, int mask, Object unused) {
      viewModel.filterByFirm((mask & 1) != 0 ? null : firm);
   }

   // Filters by firm name, then groups the bravano by partner level, each group sorted by firm name.
   private static final void onRealmChanged(String firm, BravanoViewModel viewModel, RealmResults<Exhibitor> results, OrderedCollectionChangeSet changeSet) {
      List<Exhibitor> filtered = results;
      Collection<String> types = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(results, 10));
      Iterator<Exhibitor> iterator = results.iterator();

      while(iterator.hasNext()) {
         types.add(iterator.next().getTypeText());
      }

      // Distinct type texts are only logged; they do not affect the published list.
      Iterator typeIterator = CollectionsKt.distinct(types).iterator();

      while(typeIterator.hasNext()) {
         Log.d("Dana", "type=" + typeIterator.next());
      }

      // A null or empty firm keeps all results.
      if(firm != null && firm.length() != 0) {
         ArrayList<Exhibitor> matching = new ArrayList<>();
         Iterator<Exhibitor> resultIterator = results.iterator();

         while(resultIterator.hasNext()) {
            Exhibitor exhibitor = resultIterator.next();
            String firmText = exhibitor.getFirmText();
            // A null firm text is replaced so stripAccents and contains get a non-null string.
            if(firmText == null) {
               firmText = "";
            }

            // Both sides pass through stripAccents and compare ignoring case, so filter "acme"
            // matches firm text "ACME Corp".
            if(kotlin.text.StringsKt.contains(StripAccentsKt.stripAccents(firmText), StripAccentsKt.stripAccents(firm), true)) {
               matching.add(exhibitor);
            }
         }

         filtered = matching;
      }

      ArrayList<Exhibitor> sorted = new ArrayList<>();
      // Groups follow the enum's declaration order; an exhibitor whose level is null matches no
      // value and is dropped from the list.
      for(Exhibitor.PartnerLevel level : Exhibitor.PartnerLevel.values()) {
         Collection<Exhibitor> ofLevel = new ArrayList<>();
         Iterator<Exhibitor> levelIterator = filtered.iterator();

         while(levelIterator.hasNext()) {
            Exhibitor exhibitor = levelIterator.next();
            if(exhibitor.getLevel() == level) {
               ofLevel.add(exhibitor);
            }
         }

         // Within each level, NameComparator orders the group by firm text.
         sorted.addAll(CollectionsKt.sortedWith(ofLevel, new NameComparator<>()));
      }

      // LiveData.setValue must run on the main thread, and Realm calls change listeners on the
      // thread that registered them, so filterByFirm has to be called there.
      viewModel.mutableBravano.setValue(new ChangeSet<>(sorted, changeSet));
   }

   /**
    * Lets the inner observer reach the private field.
    */
   public static final MediatorLiveData getMutableLoadingOf(BravanoViewModel viewModel) {
      return viewModel.mutableLoading;
   }

   final class WorkInfoObserver extends Lambda implements kotlin.jvm.functions.Function1 {
      WorkInfoObserver() {
         super(1);
      }

      /**
       * Only the first WorkInfo counts; an empty list leaves the flag unchanged.
       */
      public final void updateLoading(List<WorkInfo> workInfos) {
         if(!workInfos.isEmpty()) {
            SyncStatus<String> status = WorkInfoUtils.getSyncStatus(workInfos.get(0));
            MutableLiveData loadingData;
            Boolean isLoading;
            // Error and Success both clear the flag, Loading sets it, and any other status returns
            // without touching it.
            if(!(status instanceof SyncStatus.Error)) {
               if(Intrinsics.areEqual(status, SyncStatus.Loading.INSTANCE)) {
                  loadingData = BravanoViewModel.getMutableLoadingOf(BravanoViewModel.this);
                  isLoading = Boolean.TRUE;
               } else {
                  if(!(status instanceof SyncStatus.Success)) {
                     return;
                  }
                  loadingData = BravanoViewModel.getMutableLoadingOf(BravanoViewModel.this);
                  isLoading = Boolean.FALSE;
               }
            } else {
               loadingData = BravanoViewModel.getMutableLoadingOf(BravanoViewModel.this);
               isLoading = Boolean.FALSE;
            }

            loadingData.setValue(isLoading);
         }

      }

      @Override
      public Object invoke(Object value) {
         // The source emits lists of WorkInfo, so the value is cast to List.
         this.updateLoading((List)value);
         return Unit.INSTANCE;
      }
   }
}

/*
 * Builds, on a background thread, the list of data-scope items shown in project properties for one
 * nadlesnictwo prefix. It opens its own DatabaseOpenHelper on the default AML database path and
 * runs a fixed sequence of raw COUNT queries. Each query is joined to f_arodes or a road table and
 * filtered by the prefix. Each result row becomes a DataScopeItem with a has-data flag and, for
 * most, a min-to-max date or year range. Items are added in query order, and the helper is closed
 * whether or not a query fails.
 */
package pl.com.norveno.android.apps.mlaspro8;

import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.ArrayList;

import pl.com.norveno.android.amldata.AMLDatabase;
import pl.com.norveno.android.apps.mlaspro8.fragments.MLasProProjectPropertiesFragment;
import pl.com.norveno.android.libs.mapdata.db.DatabaseOpenHelper;
import pl.com.norveno.android.libs.mapdata.db.models.Layer;
import pl.com.norveno.android.libs.mlas.fragments.DataScopeItem;
import pl.com.norveno.android.libs.mlas.fragments.ProjectPropertiesDataScopeAsyncTask;

public class MLasProProjectPropertiesDataScopeAsyncTask extends ProjectPropertiesDataScopeAsyncTask {

  /**
   * The fragment and the nadlesnictwo value go to the base task; doInBackground reads the
   * inherited mContext and nadlesnictwo fields.
   */
  public MLasProProjectPropertiesDataScopeAsyncTask(MLasProProjectPropertiesFragment mLasProProjectPropertiesFragment,
                                                    String nadlesnictwo) {
    super(mLasProProjectPropertiesFragment, nadlesnictwo);
  }


  @Override
  protected ArrayList<DataScopeItem> doInBackground(Void ... args) {
    ArrayList<DataScopeItem> itemList = new ArrayList<>();
    // Reused for every query's row count; only whether it is above zero matters, as each item is
    // flagged by wynik > 0.
    long wynik;

    // A fresh helper on the default database path is opened for this task alone and closed in the
    // finally block.
    DatabaseOpenHelper databaseHelper = new DatabaseOpenHelper(AMLDatabase.getDbPathDefault(), 17);
    try {
      // Every query below binds nadlesnictwo + "%", so matching is by prefix. Any "%" or "_"
      // inside nadlesnictwo also acts as a LIKE wildcard.
      // bound LIKE pattern: district prefix
      String likePattern = nadlesnictwo + "%";

      // Plan taksacyjny
      String qq1 = "SELECT COUNT(*) FROM f_arodes WHERE adress_forest LIKE ?";
      GenericRawResults<String[]>  rawResults1 = databaseHelper.getDao(Layer.class).queryRaw(qq1, likePattern);
      // getFirstResult gives the single aggregate row; column 0 is COUNT(*) as text, parsed to a
      // number.
      String[] wynik_tmp = rawResults1.getFirstResult();
      wynik = Integer.valueOf(wynik_tmp[0]);
      // The label comes from mContext resources; the flag is true when at least one row matched.
      itemList.add(new DataScopeItem(mContext.getResources().getString(R.string.silpimportoptions_taksacyjny), wynik > 0));

      // Ewidencja
      String qq2 = "SELECT Count(*) FROM f_arodes, f_arod_land_use, f_parcel_land_use, f_parcel WHERE f_arodes.arodes_int_num=f_arod_land_use.arodes_int_num AND "+
          " f_arod_land_use.parcel_int_num=f_parcel_land_use.parcel_int_num AND "+
          " f_arod_land_use.shape_nr=f_parcel_land_use.shape_nr AND "+
          " f_parcel_land_use.parcel_int_num=f_parcel.parcel_int_num AND" +
          " f_arodes.adress_forest LIKE ?";

      // Inner joins mean only rows with a match in all four tables are counted.
      GenericRawResults<String[]>  rawResults2 = databaseHelper.getDao(Layer.class).queryRaw(qq2, likePattern);
      String[] wynik_tmp2 = rawResults2.getFirstResult();
      wynik = Integer.valueOf(wynik_tmp2[0]);
      itemList.add(new DataScopeItem(mContext.getResources().getString(R.string.silpimportoptions_ewidencja), wynik > 0));

      // Plany
      String qq3 = "SELECT COUNT(*),min(plan_year),max(plan_year) FROM f_object_measures " +
          "JOIN f_arodes ON f_object_measures.object_ref=f_arodes.arodes_int_num " +
          "WHERE f_arodes.adress_forest LIKE ?";

      // Counts measures on district stands and takes the min and max plan_year; columns 1 and 2
      // feed the range text below.
      GenericRawResults<String[]>  rawResults3 = databaseHelper.getDao(Layer.class).queryRaw(qq3, likePattern);
      String[] wynik_tmp3 = rawResults3.getFirstResult();
      wynik = Integer.valueOf(wynik_tmp3[0]);
      String tmpStr;
      // This range rule is used for every dated item. A null min or max, which the aggregates give
      // when no rows match, yields "-". Equal bounds give one value; otherwise the result is "min
      // - max", so 2019 and 2021 give "2019 - 2021". Values are compared and joined as the text
      // the query returns.
      if ((wynik_tmp3[1]==null)||(wynik_tmp3[2]==null)) tmpStr = "-";
      else{
        if(wynik_tmp3[1].equals(wynik_tmp3[2])) tmpStr = wynik_tmp3[1];
        else tmpStr =  wynik_tmp3[1] + " - " + wynik_tmp3[2];
      }

      // This three-argument DataScopeItem also carries the range text, unlike the two-argument
      // form used for plain presence items.
      itemList.add(new DataScopeItem(mContext.getResources().getString(R.string.silpimportoptions_plany), wynik > 0, tmpStr));

      // Pozyskanie oraz Magazyn
      String qq4 = "SELECT COUNT(*),min(orig_document_dat),max(orig_document_dat),min(wood_dat),max(wood_dat) FROM c_wood_head "+
          "JOIN f_object_measures ON f_object_measures.plan_pos=c_wood_head.plan_pos "+
          "JOIN f_arodes ON f_object_measures.object_ref=f_arodes.arodes_int_num "+
          "WHERE f_arodes.adress_forest LIKE ?";

      GenericRawResults<String[]> rawResults4 = databaseHelper.getDao(Layer.class).queryRaw(qq4, likePattern);
      String[] wynik_tmp4 = rawResults4.getFirstResult();
      // One query feeds two items. Columns 1 and 2 give the pozyskanie range, columns 3 and 4 the
      // magazyn range, and both items share this count for their flag.
      wynik = Integer.valueOf(wynik_tmp4[0]);
      if ((wynik_tmp4[1]==null)||(wynik_tmp4[2]==null)) tmpStr = "-";
      else{
        if(wynik_tmp4[1].equals(wynik_tmp4[2])) tmpStr = wynik_tmp4[1];
        else tmpStr =  wynik_tmp4[1] + " - " + wynik_tmp4[2];
      }
      itemList.add(new DataScopeItem(mContext.getResources().getString(R.string.silpimportoptions_pozyskanie), wynik > 0, tmpStr));

      if ((wynik_tmp4[3]==null)||(wynik_tmp4[4]==null)) tmpStr = "-";
      else{
        if(wynik_tmp4[3].equals(wynik_tmp4[4])) tmpStr = wynik_tmp4[3];
        else tmpStr =  wynik_tmp4[3] + " - " + wynik_tmp4[4];
      }
      itemList.add(new DataScopeItem(mContext.getResources().getString(R.string.silpimportoptions_magazyn), wynik > 0, tmpStr));

      // Plany proj
      String qqA = "SELECT COUNT(*),min(upd_dat),max(upd_dat) FROM fc_object_measures " +
          "JOIN f_arodes ON fc_object_measures.object_ref=f_arodes.arodes_int_num " +
          "WHERE f_arodes.adress_forest LIKE ?";

      // rawResults4 is reused for this query; its earlier result was already read into wynik_tmp4.
      rawResults4 = databaseHelper.getDao(Layer.class).queryRaw(qqA, likePattern);
      String[] wynik_tmpA = rawResults4.getFirstResult();
      wynik = Integer.valueOf(wynik_tmpA[0]);

      if ((wynik_tmpA[1]==null)||(wynik_tmpA[2]==null)) tmpStr = "-";
      else{
        if(wynik_tmpA[1].equals(wynik_tmpA[2])) tmpStr = wynik_tmpA[1];
        else tmpStr =  wynik_tmpA[1] + " - " + wynik_tmpA[2];
      }

      itemList.add(new DataScopeItem(mContext.getResources().getString(R.string.silpimportoptions_planyproj), wynik > 0, tmpStr));

      // Czynnosci
      String qq5 = "SELECT COUNT(*),min(booking_dat),max(booking_dat) FROM a_cost_entry "+
          "JOIN f_arodes ON a_cost_entry.arodes_int_num=f_arodes.arodes_int_num "+
          "WHERE f_arodes.adress_forest LIKE ?";

      GenericRawResults<String[]>  rawResults5 = databaseHelper.getDao(Layer.class).queryRaw(qq5, likePattern);
      String[] wynik_tmp5 = rawResults5.getFirstResult();
      wynik = Integer.valueOf(wynik_tmp5[0]);
      if ((wynik_tmp5[1]==null)||(wynik_tmp5[2]==null)) tmpStr = "-";
      else{
        if(wynik_tmp5[1].equals(wynik_tmp5[2])) tmpStr = wynik_tmp5[1];
        else tmpStr =  wynik_tmp5[1] + " - " + wynik_tmp5[2];
      }
      itemList.add(new DataScopeItem(mContext.getResources().getString(R.string.silpimportoptions_czynnosci), wynik > 0, tmpStr));

      // Zlecenia

      String qq6 = "SELECT COUNT(*),min(ins_dat),max(ins_dat) FROM rn_zlc_odb " +
          "JOIN rn_zlc_poz_odb ON rn_zlc_poz_odb.nr_zlc=rn_zlc_odb.nr_zlc " +
          "JOIN f_arodes ON rn_zlc_poz_odb.arodes_int_num=f_arodes.arodes_int_num where adress_forest LIKE ?";

      // Counts rows of the three-way join, so an order with several matching positions counts once
      // per position.
      GenericRawResults<String[]>  rawResults6 = databaseHelper.getDao(Layer.class).queryRaw(qq6, likePattern);
      String[] wynik_tmp6 = rawResults6.getFirstResult();
      wynik = Integer.valueOf(wynik_tmp6[0]);

      if ((wynik_tmp6[1]==null)||(wynik_tmp6[2]==null)) tmpStr = "-";
      else{
        if(wynik_tmp6[1].equals(wynik_tmp6[2])) tmpStr = wynik_tmp6[1];
        else tmpStr =  wynik_tmp6[1] + " - " + wynik_tmp6[2];
      }
      itemList.add(new DataScopeItem(mContext.getResources().getString(R.string.silpimportoptions_zlecenia), wynik > 0, tmpStr));

      // Zestawienia

      String qq7 = "SELECT COUNT(*),min(rn_zest_odb.ins_dat),max(rn_zest_odb.ins_dat) FROM rn_zest_odb " +
          "JOIN rn_zlc_poz_odb ON rn_zlc_poz_odb.nr_zlc=rn_zest_odb.nr_zlc " +
          "JOIN f_arodes ON rn_zlc_poz_odb.arodes_int_num=f_arodes.arodes_int_num where adress_forest LIKE ?";

      // The join to positions by nr_zlc can repeat each rn_zest_odb row once per matching
      // position, so the count is of joined rows.
      GenericRawResults<String[]>  rawResults7 = databaseHelper.getDao(Layer.class).queryRaw(qq7, likePattern);
      String[] wynik_tmp7 = rawResults7.getFirstResult();
      wynik = Integer.valueOf(wynik_tmp7[0]);

      if ((wynik_tmp7[1]==null)||(wynik_tmp7[2]==null)) tmpStr = "-";
      else{
        if(wynik_tmp7[1].equals(wynik_tmp7[2])) tmpStr = wynik_tmp7[1];
        else tmpStr =  wynik_tmp7[1] + " - " + wynik_tmp7[2];
      }
      itemList.add(new DataScopeItem(mContext.getResources().getString(R.string.silpimportoptions_zestawienia), wynik > 0, tmpStr));

      // Szacunki

      String qq8 = "SELECT COUNT(*),min(rok),max(rok) FROM ac_lok JOIN f_arodes on f_arodes.arodes_int_num=ac_lok.object_ref "+
          "WHERE adress_forest LIKE ?";

      GenericRawResults<String[]>  rawResults8 = databaseHelper.getDao(Layer.class).queryRaw(qq8, likePattern);
      String[] wynik_tmp8 = rawResults8.getFirstResult();
      wynik = Integer.valueOf(wynik_tmp8[0]);

      if ((wynik_tmp8[1]==null)||(wynik_tmp8[2]==null)) tmpStr = "-";
      else{
        if(wynik_tmp8[1].equals(wynik_tmp8[2])) tmpStr = wynik_tmp8[1];
        else tmpStr =  wynik_tmp8[1] + " - " + wynik_tmp8[2];
      }

      itemList.add(new DataScopeItem(mContext.getResources().getString(R.string.silpimportoptions_szacunki), wynik > 0, tmpStr));

      // Szkice lesne
      String qq9 = "select count(*), min(insert_date), max(insert_date) from g_forest_sketch gfs " +
          "join f_arodes fa on fa.arodes_int_num = gfs.arodes_int_num " +
          "where fa.adress_forest like ?";

      GenericRawResults<String[]>  rawResults9 = databaseHelper.getDao(Layer.class).queryRaw(qq9, likePattern);
      String[] wynik_tmp9 = rawResults9.getFirstResult();
      wynik = Integer.valueOf(wynik_tmp9[0]);

      if ((wynik_tmp9[1]==null)||(wynik_tmp9[2]==null)) tmpStr = "-";
      else{
        if(wynik_tmp9[1].equals(wynik_tmp9[2])) tmpStr = wynik_tmp9[1];
        else tmpStr =  wynik_tmp9[1] + " - " + wynik_tmp9[2];
      }

      itemList.add(new DataScopeItem(mContext.getResources().getString(R.string.silpimportoptions_szkicelesne), wynik > 0, tmpStr));

      // Dane drogowe
      String qq10 = "SELECT count(*), substr(substr('0000'||cast(id_odcinka/1000000000000 as text), -4, 4), 1, 2) || '-' || substr(substr('0000'||cast(id_odcinka/1000000000000 as text), -4, 4), 3, 2) as lls FROM d_odcinek where lls like ?";
      // The query derives lls from id_odcinka by dividing by 1000000000000 and left-padding the
      // result to four digits. It then splits those digits into two-digit halves joined by a dash
      // and matches the result against the prefix pattern. For example, an integer id of
      // 123456789012345 divides to 123, pads to "0123" and gives "01-23". Only column 0, the
      // count, is used.
      GenericRawResults<String[]>  rawResults10 = databaseHelper.getDao(Layer.class).queryRaw(qq10, likePattern);
      String[] wynik_tmp10 = rawResults10.getFirstResult();
      wynik = Integer.valueOf(wynik_tmp10[0]);
      itemList.add(new DataScopeItem(mContext.getResources().getString(R.string.silpimportoptions_danedrogowe), wynik > 0));
    }
    catch (SQLException ex) {
      // A query failure, such as a missing table, returns the items listed before it.
      ex.printStackTrace();
    }
    finally {
      databaseHelper.close();
    }
    // If the first query fails, the list returned here is empty.
    return itemList;
  }
}

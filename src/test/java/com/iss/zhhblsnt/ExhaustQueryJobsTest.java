/*
 * Tests the exhaust-label query screen, which loads province prefixes into a spinner and checks
 * four fields before it queries. noCachedProvinces drops the cached province table before each
 * test. The first open must therefore fetch the list and store its five rows, and a second open
 * must read them back without a request. requests counts calls by path, which shows when the
 * screen did or did not reach the server.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.iss.zhhblsnt.activity.procyclepedia.ExhaustQueryActivity;
import com.iss.zhhblsnt.models.procyclepedia.CityConstructionModel;
import com.iss.zhhblsnt.tools.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exhaust-label query: province prefix (fetched once, then cached), plate, owner, VIN and engine number. */
@RunWith(RobolectricTestRunner.class)
public class ExhaustQueryJobsTest extends AccountJobsBase {

	@Before
	public void noCachedProvinces() {
		DBHelper.getInstance(app).drop(CityConstructionModel.class);
	}

	private ExhaustQueryActivity openQuery() {
		ExhaustQueryActivity query = open(ExhaustQueryActivity.class, new Intent(app, ExhaustQueryActivity.class));
		Spinner provinces = (Spinner) query.findViewById(R.id.query_spinner);
		// The adapter is set only once the provinces arrive, so the wait checks for null before it
		// counts five.
		waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 5);
		return query;
	}

	private static void fill(ExhaustQueryActivity query, String plate, String owner, String vin, String engine) {
		type(query, R.id.query_car_number, plate);
		type(query, R.id.query_ownername, owner);
		type(query, R.id.query_identifycode, vin);
		type(query, R.id.query_engine_number, engine);
		// The search button runs the field checks. An empty field stops the search with a toast
		// that names it.
		click(query, R.id.query_search);
	}

	@Test
	public void labelIsShownForTheVehicleAndProvincesAreCached() {
		long asked = requests("vehicle/getProvinceCodeList");
		ExhaustQueryActivity query = openQuery();
		// Exactly one fetch on the first open, and all five rows end up in the local database.
		assertEquals(asked + 1, requests("vehicle/getProvinceCodeList"));
		assertEquals(5, DBHelper.getInstance(app).search(CityConstructionModel.class).size());

		fill(query, "F12345", "张明", "LSVAA4182E2000001", "E123456");
		waitFor(() -> query.findViewById(R.id.tv_report).getVisibility() == View.VISIBLE);
		// The result joins the selected prefix with the typed plate, and the form is hidden once
		// the result shows.
		assertEquals("苏F12345：绿色环保检验合格标志，排放标准国V，有效期至2027-06-30", text(query.getWindow().getDecorView(), R.id.tv_report));
		assertEquals(View.GONE, query.findViewById(R.id.layout_query).getVisibility());

		openQuery();
		assertEquals(asked + 1, requests("vehicle/getProvinceCodeList"));
	}

	@Test
	public void emptyFieldsAreNamedAndAnotherProvinceFindsNoLabel() {
		ExhaustQueryActivity query = openQuery();
		long queries = requests("getVehicleExhaust");
		// With every field empty the plate number is named first. With only the engine number
		// empty, that field is named. Neither attempt sends a query.
		fill(query, "", "", "", "");
		assertEquals(query.getString(R.string.cyclopedia_car_number_null), toast());
		fill(query, "F8A888", "王强", "LFV2A21K5C3000002", "");
		assertEquals(query.getString(R.string.cyclopedia_engine_number_null), toast());
		assertEquals(queries, requests("getVehicleExhaust"));

		((Spinner) query.findViewById(R.id.query_spinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		fill(query, "F8A888", "王强", "LFV2A21K5C3000002", "CEA654321");
		waitFor(() -> "未查询到该车辆的环保标志信息".equals(toast()));
	}
}

/*
 * Collects sign-up details through chained, dependent spinners and posts them to the sign-up
 * endpoint. onCreate starts a GET for states and cities. asyncResponse, keyed on the shared mConst
 * field, then starts each next GET in turn: colleges with streams, standards, divisions and
 * shifts. It parses the state, college and standard replies into parallel id and name arrays and
 * bean lists. The selection listeners read those by position to refill child spinners and store
 * the chosen ids. The register button validates the email and password, switches mConst to the
 * sign-up step and posts the stored ids; an exact success reply opens the sign-in screen with the
 * email.
 */
package study.maitri.education.com.studymaterial;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import study.maitri.education.com.studymaterial.network.AsyncRequest;
import study.maitri.education.com.studymaterial.utils.Utilities;

/**
 * Implementing OnAsyncRequestComplete lets each AsyncRequest built with this activity hand its
 * reply to asyncResponse, which works out which request answered only from mConst.
 */
public class SignUpActivity extends Activity implements
		AsyncRequest.OnAsyncRequestComplete
{

	EditText edit_email, edit_password;

	Spinner spinner_state, spinner_city, spinner_college, spinner_stream,
			spinner_branch, spinner_standard;

	/**
	 * StateDataBeanlist holds one CollegeDataBean per state, with city names in its stream array
	 * and city ids in its streamId array; index i lines up with StateId_arr[i] and with position i
	 * of the state spinner. collegeDataBeanlist does the same for colleges and their streams.
	 */
	ArrayList<CollegeDataBean> StateDataBeanlist, StandardDataBeanlist,
			collegeDataBeanlist;
	/**
	 * One entry per college and stream pair, in parse order, tagged with the college name and the
	 * stream name rather than ids; the stream listener finds branches by matching those names
	 * against the displayed spinner text.
	 */
	ArrayList<BranchDataBean> BranchDataBeanlist;

	/**
	 * Each id array is parallel to its name array, so a spinner position picked from the names
	 * array indexes straight into the matching ids.
	 */
	String[] StateId_arr, StateName_arr, StandardId_arr, StandardName_arr,
			CollegeId_arr, CollegeName_arr, DivisionId_arr, DivisionName_arr,
			ShiftId_arr, ShiftName_arr;
	Vector CollegeIdVec, CollegeNameVec;

	/**
	 * Each value starts as "1", and the sign-up request sends that value for any level whose
	 * listener has not yet stored a selection.
	 */
	String spinner_state_val = "1", spinner_city_val = "1",
			spinner_college_val = "1", spinner_stream_val = "1",
			spinner_branch_val = "1", spinner_standard_val = "1",
			spinner_division_val = "1", spinner_shift_val = "1",
			spinner_gender_val;
	String mUserName, mEmailId, mPassword, mQualific;
	private DatePickerDialog fromDatePickerDialog;

	/**
	 * Holds the step whose reply is expected next; it must be set before each request is executed,
	 * because asyncResponse has nothing else to route on.
	 */
	public int mConst = 0;
	/**
	 * The request chain runs through the codes 1, 2, 3, 5 and then 6; the sign-up request uses 4,
	 * so the numbers do not follow the order of the chain.
	 */
	final int mStateCityConst = 1;
	final int mCollegeConst = 2;
	final int mStandardConst = 3;
	final int mDivisionConst = 5;
	final int mSignUpConst = 4;
	final int mShiftConst = 6;
	/**
	 * state_pos and college_pos are read by the city and stream listeners to find the parent bean
	 * of the child list being shown.
	 */
	int college_pos = 0, standerd_pos = 0, state_pos = 0, stream_pos = 0;
	/**
	 * Displayed college and stream names, compared against BranchDataBean tags to find the branch
	 * list for the current pair.
	 */
	String college_pos_val = "", stream_pos_val = "";
	/**
	 * Branch ids for whichever branch adapter was last built by the stream listener, indexed by
	 * branch spinner position.
	 */
	String tempBranchId_arr[] = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so the title bar and full-screen
		// flags are applied first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the soft keyboard hidden when the form opens, even though the email field is
		// present.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_sign_up);

		edit_email = (EditText) findViewById(R.id.edit_email);
		edit_password = (EditText) findViewById(R.id.edit_password);
		spinner_college = (Spinner) findViewById(R.id.spinner_college);
		spinner_stream = (Spinner) findViewById(R.id.spinner_stream);
		spinner_standard = (Spinner) findViewById(R.id.spinner_standard);
		spinner_state = (Spinner) findViewById(R.id.spinner_state);
		spinner_city = (Spinner) findViewById(R.id.spinner_city);
		spinner_branch = (Spinner) findViewById(R.id.spinner_branch);

		// Picking a state stores its id and swaps the city spinner to that state's cities; for
		// example, position 2 stores StateId_arr[2] and shows the city names from
		// StateDataBeanlist.get(2).
		spinner_state
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id)
					{
						// Ignores selections that arrive before parseStateCity has filled the
						// list.
						if (StateDataBeanlist != null
								&& StateDataBeanlist.size() > 0)
						{

							spinner_state_val = StateId_arr[pos];
							// state_pos is set before the city adapter is replaced, because the
							// city listener that fires for the new adapter reads state_pos to look
							// up ids.
							state_pos = pos;
							Utilities.showLog("",
									"@@@spinner_state_val " + spinner_state_val);

							String[] tempCity_arr = StateDataBeanlist.get(pos)
									.getStream();
							ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
									SignUpActivity.this,
									android.R.layout.simple_spinner_item,
									tempCity_arr);
							spinnerArrayAdapter1
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner_city.setAdapter(spinnerArrayAdapter1);

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				});

		spinner_city
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id)
					{

						if (StateDataBeanlist != null
								&& StateDataBeanlist.size() > 0)
						{

							// The city id comes from the parent state's bean at state_pos, since
							// the city spinner only holds names.
							spinner_city_val = StateDataBeanlist
									.get(state_pos).getStreamID()[pos];

							Utilities.showLog("", "@@@spinner_city_val "
									+ spinner_city_val);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				});

		spinner_college
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id)
					{
						// Guards against selections made before parseCollegeStream has run.
						if (collegeDataBeanlist != null
								&& collegeDataBeanlist.size() > 0)
						{
							spinner_college_val = CollegeId_arr[pos];
							// college_pos and college_pos_val are set before the stream adapter is
							// replaced, because the stream listener reads both to find stream ids
							// and matching branches.
							college_pos = pos;
							college_pos_val = spinner_college.getSelectedItem()
									.toString();
							Utilities.showLog("", "@@@college_pos "
									+ college_pos);

							Utilities.showLog("", "@@@spinner_college_val "
									+ spinner_college_val);

							String[] tempStream_arr = collegeDataBeanlist.get(
									pos).getStream();
							ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
									SignUpActivity.this,
									android.R.layout.simple_spinner_item,
									tempStream_arr);
							spinnerArrayAdapter1
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner_stream.setAdapter(spinnerArrayAdapter1);

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				});

		spinner_stream
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id)
					{

						if (collegeDataBeanlist != null
								&& collegeDataBeanlist.size() > 0)
						{

							// The stream id is looked up in the bean of the college at
							// college_pos, which the college listener stores before this fires.
							spinner_stream_val = collegeDataBeanlist.get(
									college_pos).getStreamID()[pos];

							Utilities.showLog("", "@@@spinner_stream_val "
									+ spinner_stream_val);

							stream_pos = pos;
							stream_pos_val = spinner_stream.getSelectedItem()
									.toString();
							// Scans every branch entry for the one tagged with the selected
							// college and stream names. If several entries match, the last one
							// wins; if none does, tempBranch_arr stays null and tempBranchId_arr
							// keeps its earlier contents.
							String[] tempBranch_arr = null;
							for (int k = 0; k < BranchDataBeanlist.size(); k++)
							{
								BranchDataBean obj = BranchDataBeanlist.get(k);
								if (obj.getCollegNo().equals(college_pos_val)
										&& obj.getStreamNo().equals(
												stream_pos_val))
								{
									// The ids and names are copied into fresh arrays of the same
									// length, so tempBranchId_arr[x] always pairs with the branch
									// name shown at position x.
									tempBranch_arr = new String[obj.getBranch().length];
									tempBranchId_arr = new String[obj.getBranch().length];
									for (int x = 0; x < obj.getBranch().length; x++)
									{
										Utilities.showLog("", "@@@#Branch "
												+ obj.getBranch()[x]);
										tempBranch_arr[x] = obj.getBranch()[x];
										tempBranchId_arr[x] = obj.getBranchID()[x];
									}
								}
							}

							ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(
									SignUpActivity.this,
									android.R.layout.simple_spinner_item,
									tempBranch_arr);
							spinnerArrayAdapter2
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							// Setting the new adapter makes the branch listener fire for the new
							// list, which reads tempBranchId_arr, so the id array is filled before
							// this call.
							spinner_branch.setAdapter(spinnerArrayAdapter2);

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{
					}
				});

		spinner_branch
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id)
					{
						// Valid only while tempBranchId_arr matches the adapter currently set on
						// spinner_branch.
						spinner_branch_val = tempBranchId_arr[pos];
						Utilities.showLog("", "@@@spinner_branch_val "
								+ spinner_branch_val);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				});

		spinner_standard
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id)
					{
						// This listener checks the id array itself rather than a bean list, since
						// parseStandard fills only the flat arrays.
						if (StandardId_arr != null
								&& StandardId_arr.length > 0)
						{
							spinner_standard_val = StandardId_arr[pos];
							standerd_pos = pos;
							Utilities.showLog("", "@@@spinner_standard_val "
									+ spinner_standard_val);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				});



		// The picker opens on the current year, month and day read from newCalendar; the month is
		// zero-based in both Calendar and DatePickerDialog.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.US);
		Calendar newCalendar = Calendar.getInstance();
		fromDatePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener()
				{
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth)
					{
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);

					}
				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

		Button register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				// The checks run in order: both fields must be non-empty after trimming, then the
				// email must pass Constant.isDataValid, then the network must be available; each
				// failure shows its own toast and sends nothing.
				if (!edit_email.getText().toString().trim()
						.equalsIgnoreCase("")
						&& !edit_password.getText().toString().trim()
								.equalsIgnoreCase(""))
				{

					// The validity check receives the untrimmed email text, while the value sent
					// to the server is trimmed.
					if (Constant.isDataValid(edit_email.getText().toString()))
					{

						if (Constant.isNetworkAvailable(getApplicationContext()))
						{

							// The capacity of 9 matches the nine pairs added below, one for the
							// email, password and date of birth and one for each of the six
							// selection ids.
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
									9);
							nameValuePairs.add(new BasicNameValuePair(
									"EmailId", edit_email.getText()
											.toString().trim()));
							nameValuePairs.add(new BasicNameValuePair(
									"Password", edit_password.getText()
											.toString().trim()));
							
							nameValuePairs
									.add(new BasicNameValuePair("DateOfBirth",
											"1988-06-10"));

							// The ids sent here are whatever the spinner listeners last stored, or
							// the "1" defaults for levels never selected.
							nameValuePairs.add(new BasicNameValuePair(
									"StateId", spinner_state_val));

							nameValuePairs.add(new BasicNameValuePair(
									"CityId", spinner_city_val));

							nameValuePairs.add(new BasicNameValuePair(
									"CollegeId",
									spinner_college_val));

							nameValuePairs.add(new BasicNameValuePair(
									"StreamId", spinner_stream_val));

							nameValuePairs.add(new BasicNameValuePair(
									"BranchId", spinner_branch_val));
							nameValuePairs
									.add(new BasicNameValuePair(
											"StandardId",
											spinner_standard_val));

							
							// mConst is set before the request starts, so the reply is handled by
							// the sign-up case in asyncResponse instead of the lookup chain.
							mConst = mSignUpConst;
							final AsyncRequest getPosts = new AsyncRequest(
									SignUpActivity.this, "POST",
									nameValuePairs, Constant
											.getStringResource(
													SignUpActivity.this,
													R.string.please_wait),
									"SIGN_UP", true);
							getPosts.execute(Constant.BASE_URL
									+ Constant.SIGN_UP_URL);
							Toast.makeText(getApplicationContext(),
									"Please Wait...", Toast.LENGTH_SHORT)
									.show();
						} else
							Toast.makeText(getApplicationContext(),
									"No internet connection.",
									Toast.LENGTH_SHORT).show();
					} else
					{
						Toast.makeText(getApplicationContext(),
								"Please enter valid email id",
								Toast.LENGTH_SHORT).show();
					}
				} else
				{
					Toast.makeText(getApplicationContext(),
							"Please fill all details", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		// Starts the lookup chain at the state and city step. Without a network connection, an
		// alert is shown and its OK button closes the activity, since the form cannot be filled
		// in.
		if (Constant.isNetworkAvailable(SignUpActivity.this))
		{
			mConst = mStateCityConst;
			final AsyncRequest getPosts = new AsyncRequest(
					SignUpActivity.this,
					"GET",
					Constant.getStringResource(SignUpActivity.this,
							R.string.please_wait), "College", true);
			getPosts.execute(Constant.BASE_URL + Constant.STATE_CITY_URL);
		} else
		{
			Utilities.showDefaultAlertDialog(SignUpActivity.this,
					R.string.Error_title,
					getString(R.string.no_internet_connection),
					R.string.button_ok, new AlertDialogClickListener()
					{

						public void onClick()
						{
							finish();
						}

					});
		}

	}

	@Override
	public void asyncResponse(String response)
	{
		// Each case sets mConst to the next step and starts that request before parsing the reply
		// it received. The chain runs 1 to 2 to 3 to 5: state reply, then college, then standard,
		// then division. The division case sets 6 and requests shifts, and 6 matches no case, so
		// the shift reply ends the chain with nothing done.
		switch (mConst)
		{
		case mStateCityConst:
			Utilities.showLog("@@@Result ", "1@@" + response);
			// mConst is advanced before the next request is built, so a reply to that request
			// finds the new step even if it arrives quickly.
			mConst = mCollegeConst;
		
			final AsyncRequest getPosts1 = new AsyncRequest(SignUpActivity.this,
					"GET",
					Constant.getStringResource(SignUpActivity.this,
							R.string.please_wait), "College", true);
			getPosts1.execute(Constant.BASE_URL + Constant.COLLEGE_STREAM_URL);
			// Parsing runs after the next request is started, so the network wait overlaps with
			// filling the spinners.
			if (response != null)
			{
				parseStateCity(response);
			}

			break;
		case mCollegeConst:
			Utilities.showLog("@@@Result ", "2@@" + response);
			mConst = mStandardConst;
			 final AsyncRequest getPosts2 = new
			 AsyncRequest(SignUpActivity.this,
			 "GET",
			Constant.getStringResource(SignUpActivity.this, R.string.please_wait),
			 "College", true);
			getPosts2.execute(Constant.BASE_URL + Constant.STANDARD_URL);
			if (response != null)
			{
				parseCollegeStream(response);
			}
			break;

		case mStandardConst:
			Utilities.showLog("@@@Result ", "3 @@" + response);
			mConst = mDivisionConst;
			final AsyncRequest getPosts3 = new AsyncRequest(SignUpActivity.this,
					"GET",
					Constant.getStringResource(SignUpActivity.this,
							R.string.please_wait), "College", true);
			getPosts3.execute(Constant.BASE_URL + Constant.DIVISION_URL);
			if (response != null)
			{
				parseStandard(response);
			}
			break;
		case mSignUpConst:
			Utilities.showLog("@@@Result ", "3 @@" + response);

			Toast.makeText(this, response, Toast.LENGTH_SHORT).show();

			// Success is recognised only by an exact match of the whole reply text. Any other
			// reply is just shown in the toast, and the user stays on the form and can retry.
			if ("Registration Done Successfully".equals(response))
			{
				Intent intent=new Intent(SignUpActivity.this, SignInActivity.class);
				intent.putExtra("email", edit_email.getText()
						.toString().trim());
				// CLEAR_TASK with NEW_TASK empties the back stack, so pressing back from sign-in
				// does not return to this form.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

			break;
		case mDivisionConst:
			Utilities.showLog("@@@Result ", "4 @@" + response);
			mConst = mShiftConst;
			final AsyncRequest getPosts4 = new AsyncRequest(SignUpActivity.this, "GET",
					Constant.getStringResource(SignUpActivity.this,
							R.string.please_wait), "College", true);
			getPosts4.execute(Constant.BASE_URL + Constant.SHIFT_URL);
			// The division reply is only logged here; parseDivision is not called.
			break;
		}

	}

	/**
	 * Expects a JSON array of objects, each with StateId, StateName and a CityList array of CityId
	 * and CityName objects. On a JSONException the method returns before any adapter is set, but
	 * the fields assigned so far keep their partly filled arrays.
	 */
	private void parseStateCity(String jsonStr)
	{
		String StateId = null, StateName = null;
		if (jsonStr != null)
		{
			try
			{
				// Parsing the fetched Json String
				JSONArray dataArr = new JSONArray(jsonStr);
				// The arrays are sized from the reply, so a reply with 3 states gives 3 slots,
				// filled in order by the loop below.
				StateId_arr = new String[dataArr.length()];
				StateName_arr = new String[dataArr.length()];
				StateDataBeanlist = new ArrayList<CollegeDataBean>();
				for (int i = 0; i < dataArr.length(); i++)
				{
					// Storing each json item in variable
					JSONObject c = dataArr.getJSONObject(i);
					StateId = c.getString("StateId");
					StateName = c.getString("StateName");
					

					Utilities.showLog(getClass().getName(), i + " StateId :"
							+ StateId);
					Utilities.showLog(getClass().getName(), i + " StateName :"
							+ StateName);
					StateId_arr[i] = StateId;
					StateName_arr[i] = StateName;

					JSONArray cityArr = c.getJSONArray("CityList");
					int city_data_size = cityArr.length();

					String CityIdArr[] = new String[city_data_size];
					String CityNameArr[] = new String[city_data_size];

					String CityId = null;
					String CityName = null;
					for (int j = 0; j < city_data_size; j++)
					{
						JSONObject city = cityArr.getJSONObject(j);
						CityId = city.getString("CityId");
						CityName = city.getString("CityName");
						CityIdArr[j] = CityId;
						CityNameArr[j] = CityName;

						Utilities.showLog(getClass().getName(), j + " CityId :"
								+ CityId);
						Utilities.showLog(getClass().getName(), j
								+ " CityName :" + CityName);

					}
					// CollegeDataBean is reused for states: city ids go into its streamId array
					// and city names into its stream array, which the state and city listeners
					// read back by position.
					CollegeDataBean bean = new CollegeDataBean();
					bean.setStreamId(CityIdArr);
					bean.setStream(CityNameArr);
					StateDataBeanlist.add(bean);
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
				return;
			}
		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, StateName_arr);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_state.setAdapter(spinnerArrayAdapter);

		// The city spinner starts with the first state's cities, matching the state spinner's
		// initial position 0. With no state, it stays empty.
		if (StateDataBeanlist.isEmpty())
			return;
		String[] tempCity_arr = StateDataBeanlist.get(0).getStream();
		ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, tempCity_arr);
		spinnerArrayAdapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_city.setAdapter(spinnerArrayAdapter1);

	}

	/**
	 * Expects an array of colleges, each with CollegeId, CollegeName and a StreamsLists array;
	 * each stream carries StreamId, StreamName and a BranchLists array of BranchId and BranchName
	 * objects. It fills the college arrays, one CollegeDataBean of streams per college, and one
	 * BranchDataBean per stream.
	 */
	private void parseCollegeStream(String jsonStr)
	{
		String CollegeId = null, CollegeName = null;
		if (jsonStr != null)
		{
			try
			{
				// Parsing the fetched Json String
				JSONArray dataArr = new JSONArray(jsonStr);
				CollegeId_arr = new String[dataArr.length()];
				CollegeName_arr = new String[dataArr.length()];
				collegeDataBeanlist = new ArrayList<CollegeDataBean>();
				// The branch list is rebuilt as one flat list across all colleges; for example,
				// two colleges with 3 and 2 streams give 5 entries, in the order college 0 stream
				// 0, 0/1, 0/2, 1/0, 1/1.
				BranchDataBeanlist = new ArrayList<BranchDataBean>();
				for (int i = 0; i < dataArr.length(); i++)
				{
					// Storing each json item in variable
					JSONObject c = dataArr.getJSONObject(i);
					CollegeId = c.getString("CollegeId");
					CollegeName = c.getString("CollegeName");
					Utilities.showLog(getClass().getName(), i
							+ " CollegeId :" + CollegeId);
					Utilities.showLog(getClass().getName(), i
							+ " CollegeName :" + CollegeName);
					CollegeId_arr[i] = CollegeId;
					CollegeName_arr[i] = CollegeName;

					JSONArray streamArr = c.getJSONArray("StreamsLists");
					int stream_data_size = streamArr.length();

					Utilities.showLog(getClass().getName(),
							"@stream_data_size :" + stream_data_size);

					String StreamIdArr[] = new String[stream_data_size];
					String StreamNameArr[] = new String[stream_data_size];

					String StreamId = null;
					String StreamName = null;
					for (int j = 0; j < stream_data_size; j++)
					{
						JSONObject stream = streamArr.getJSONObject(j);
						StreamId = stream.getString("StreamId");
						StreamName = stream.getString("StreamName");
						StreamIdArr[j] = StreamId;
						StreamNameArr[j] = StreamName;

						JSONArray branchArr = stream.getJSONArray("BranchLists");
						int branch_data_size = branchArr.length();

						String BranchIdArr[] = new String[branch_data_size];
						String BranchNameArr[] = new String[branch_data_size];
						String BranchId = null;
						String BranchName = "";
						for (int k = 0; k < branch_data_size; k++)
						{
							JSONObject branch = branchArr.getJSONObject(k);
							BranchId = branch.getString("BranchId");
							BranchName = branch
									.getString("BranchName");
							BranchIdArr[k] = BranchId;
							BranchNameArr[k] = BranchName;

							Utilities.showLog(getClass().getName(), k
									+ " BranchId :" + BranchId);
							Utilities
									.showLog(
											getClass().getName(),
											k
													+ "@@# BranchName :"
													+ CollegeName
													+ " | "
													+ StreamName
													+ " | "
													+ BranchName);

						}
						Utilities.showLog(getClass().getName(), "@@StreamName :"
								+ branch_data_size);
						// Each branch entry is tagged with the college and stream names, not ids;
						// this is the only link the stream listener has back to its parent pair.
						BranchDataBean bean1 = new BranchDataBean();
						bean1.setBranchId(BranchIdArr);
						bean1.setBranch(BranchNameArr);
						bean1.setStreamNo(StreamName);
						bean1.setCollegeNo(CollegeName);
						BranchDataBeanlist.add(bean1);

						Utilities.showLog(getClass().getName(), j
								+ " StreamId :" + StreamId);
						Utilities.showLog(getClass().getName(), j
								+ " StreamName :" + StreamName);

					}
					CollegeDataBean bean = new CollegeDataBean();
					bean.setStreamId(StreamIdArr);
					bean.setStream(StreamNameArr);
					collegeDataBeanlist.add(bean);
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
				return;
			}
		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, CollegeName_arr);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_college.setAdapter(spinnerArrayAdapter);

		// The initial spinners show college 0 and its first stream. With no college, they stay
		// empty.
		if (collegeDataBeanlist.isEmpty())
			return;
		String[] tempStream_arr = collegeDataBeanlist.get(0).getStream();

		ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, tempStream_arr);
		spinnerArrayAdapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_stream.setAdapter(spinnerArrayAdapter1);

		// Entry 0 of the branch list belongs to the first college's first stream, which holds only
		// when that college has at least one stream; this adapter leaves tempBranchId_arr
		// unchanged.
		String[] tempBranch_arr = BranchDataBeanlist.get(0).getBranch();
		ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, tempBranch_arr);
		spinnerArrayAdapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_branch.setAdapter(spinnerArrayAdapter2);

	}

	/**
	 * Expects a flat array of objects with StandardId and StandardName. It fills only the two
	 * parallel arrays, which the standard spinner and its listener read by position.
	 */
	private void parseStandard(String jsonStr)
	{
		String StandardId = null, StandardName = null;
		if (jsonStr != null)
		{
			try
			{
				// Parsing the fetched Json String
				JSONArray dataArr = new JSONArray(jsonStr);
				StandardId_arr = new String[dataArr.length()];
				StandardName_arr = new String[dataArr.length()];
				StandardDataBeanlist = new ArrayList<CollegeDataBean>();
				for (int i = 0; i < dataArr.length(); i++)
				{
					// Storing each json item in variable
					JSONObject c = dataArr.getJSONObject(i);
					StandardId = c.getString("StandardId");
					StandardName = c.getString("StandardName");
					

					Utilities.showLog(getClass().getName(), i + " StandardId :"
							+ StandardId);
					Utilities.showLog(getClass().getName(), i
							+ " StandardName :" + StandardName);
					StandardId_arr[i] = StandardId;
					StandardName_arr[i] = StandardName;

				}

			} catch (JSONException e)
			{
				e.printStackTrace();
				return;
			}
		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, StandardName_arr);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_standard.setAdapter(spinnerArrayAdapter);

	}

	/**
	 * Reads an array of DivisionId and DivisionName objects into parallel arrays. Unlike the
	 * parsers above, a JSONException does not return early, so the adapter is still built from
	 * whatever the arrays hold.
	 */
	private void parseDivision(String jsonStr)
	{
		String DivisionId = null, DivisionName = null;
		if (jsonStr != null)
		{
			try
			{
				// Parsing the fetched Json String
				JSONArray dataArr = new JSONArray(jsonStr);
				DivisionId_arr = new String[dataArr.length()];
				DivisionName_arr = new String[dataArr.length()];
				for (int i = 0; i < dataArr.length(); i++)
				{
					// Storing each json item in variable
					JSONObject c = dataArr.getJSONObject(i);
					DivisionId = c.getString("DivisionId");
					DivisionName = c.getString("DivisionName");
					

					Utilities.showLog(getClass().getName(), i + " DivisionId :"
							+ DivisionId);
					Utilities.showLog(getClass().getName(), i
							+ " DivisionName :" + DivisionName);
					DivisionId_arr[i] = DivisionId;
					DivisionName_arr[i] = DivisionName;
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, DivisionName_arr);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Reads an array of ShiftId and ShiftName objects into parallel arrays. It goes on to build
	 * the adapter even after a JSONException, as parseDivision does.
	 */
	private void parseShift(String jsonStr)
	{
		String ShiftId = null, ShiftName = null;
		if (jsonStr != null)
		{
			try
			{
				// Parsing the fetched Json String
				JSONArray dataArr = new JSONArray(jsonStr);
				ShiftId_arr = new String[dataArr.length()];
				ShiftName_arr = new String[dataArr.length()];
				for (int i = 0; i < dataArr.length(); i++)
				{
					// Storing each json item in variable
					JSONObject c = dataArr.getJSONObject(i);
					ShiftId = c.getString("ShiftId");
					ShiftName = c.getString("ShiftName");
					

					Utilities.showLog(getClass().getName(), i + " ShiftId :"
							+ ShiftId);
					Utilities.showLog(getClass().getName(), i + " ShiftName :"
							+ ShiftName);
					ShiftId_arr[i] = ShiftId;
					ShiftName_arr[i] = ShiftName;

				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, ShiftName_arr);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	}

	/**
	 * Shows a one-button alert. Only when isFinished is true does the OK button report RESULT_OK
	 * to the caller and close this activity.
	 */
	private void showAlertDialog(String message, int title,
			final boolean isFinished)
	{

		Utilities.showDefaultAlertDialog(this, title, message,
				R.string.button_ok, new AlertDialogClickListener()
				{
					public void onClick()
					{
						if (isFinished)
						{
							setResult(RESULT_OK);
							finish();
						}
					}
				});

	}

}

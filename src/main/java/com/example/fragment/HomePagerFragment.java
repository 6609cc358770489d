/*
 * Runs the home tab: a banner carousel over a grid of module buttons. onCreateView builds the view
 * once and starts two background loads. One fetches the module list, fills
 * QHApplication.Person_Server on the main thread and rebuilds the grid through addMoubleImage. The
 * other fetches banner data and posts BNURL_SUCCESS to the handler, which starts AsyncImageTask to
 * load bitmaps from the cache directory or the network. When loading finishes, onPostExecute
 * builds the pages and dots and, if there are two or more images, starts a thread that posts
 * UPDATE_VIEW every 3 seconds until onDestroy clears isLoop. Grid click positions depend on
 * imageButtons and QHApplication.kbNumble staying in step.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.adapter.BaierAdpter;
import com.example.adapter.GridViewAdpter;
import com.example.supermap.BaierWebActivity;
import com.example.supermap.NewsPushActivity;
import com.example.supermap.PersonActivity;
import com.example.supermap.R;
import com.example.utils.BaiNer;
import com.example.utils.FileData;
import com.example.utils.Person;
import com.example.utils.QHApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePagerFragment extends Fragment {

	private  BaierAdpter baieradapter;
	private ViewPager viewPager;
	private LinearLayout linearlayout;

	private GridView gridView;
	private RelativeLayout relateLayout;
	private ArrayList<String> imageButtons;
	private ArrayList<String> textlists;
	private ArrayList<View> imageViews;
	private int currentIndex;
	private View homeview;
	private GridViewAdpter gridviewadpter;
	private BaiNer[] bainerdatas;
	/**
	 * Holds the selected pager position reduced modulo the image count, which is the index of the
	 * current dot.
	 */
	private int previousSelectPosition=0;
	/**
	 * Volatile because the carousel thread reads it while onDestroy writes it on the main thread.
	 */
	private volatile boolean isLoop = true;
	private List<ImageView> points = new ArrayList<ImageView>();
	private List<String> bnimageurls = new ArrayList<String>();
	private List<Bitmap> imagebitmaps =new ArrayList<Bitmap>();
	/**
	 * Cell width and height computed by getimageAdd and passed to GridViewAdpter.
	 */
	private int widthScreen1_3;
	private int heightScreen1_3;
	private ProgressDialog mypDialog;
	/**
	 * True while the grid is in delete mode, set by a long press; the next tap on the grid or
	 * background leaves delete mode instead of opening anything.
	 */
	boolean isShowDelete = false;
	private Context context;
	public static final int BNURL_SUCCESS = 1;
	public static final int IMAGE_SUCCESS = 2;
	public static final int UPDATE_VIEW = 3;
	/**
	 * Start item for the pager; onPageSelected replaces it with each newly selected position.
	 */
	private int num=300;
	
	private String bainerURL=QHApplication.SERVER + "/SuperMapAPP/GetBanner";
	/**
	 * Shared client used by getHttpBitmap; downloads run one after another inside doInBackground.
	 */
	HttpClient httpclient = new DefaultHttpClient();
    private String sessionId = null;// 会话ID
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case BNURL_SUCCESS:
					// Collects image URLs in server order, so bnimageurls index i and the later
					// bitmap index i both match bainerdatas[i].
					bainerdatas =(BaiNer[]) msg.obj;
			        for (int i = 0; i < bainerdatas.length; i++) {
			        	bnimageurls.add(bainerdatas[i].getImage());
			        }
			        AsyncImageTask myAsyncloadImage=new AsyncImageTask();
			        myAsyncloadImage.execute(bnimageurls);
				    break;			    
				case UPDATE_VIEW:			
					// UPDATE_VIEW comes from the carousel thread every 3 s, or once from
					// getImagesurl after an exception; with no bitmaps, tapping the banner area
					// shows a failure toast.
					if(imagebitmaps.size()>0){
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);	
					}else{					
						linearlayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {             
				                   Toast toast =Toast.makeText(getActivity(), "数据下载失败，请确保网络正常...", Toast.LENGTH_LONG);  
				                   toast.setGravity(Gravity.CENTER, 0, 0);  
		                           toast.show();  
							}
						 });
					}
					break;
				default:
					break;
				}
			}			
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**页面创建时运行的方法*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and loaded only on the first call; later calls reuse the cached view
		// without reloading.
		if (homeview == null) {	
			context = inflater.getContext();
			homeview = inflater.inflate(R.layout.fragment_hometab, container,false);
			/***实例化ProgressDialog***/
			mypDialog=new ProgressDialog(getActivity());
			/***设置进度条显示形，形为圆形***/
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			/***设置ProgressDialog 提示信息***/
			mypDialog.setMessage(getResources().getString(R.string.pay_wait));
			mypDialog.setIndeterminate(false);
			
			// The module list is applied through handler.post on the main thread, so it cannot run
			// before this method returns and initViews has created gridviewadpter.
			getmoubleList();
			initViews();
			getImagesurl();
		}		
		// A cached view may still sit in an earlier container, and adding a view that already has
		// a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) homeview.getParent();// 获得该视图的父视图
		if (parent != null) {
			parent.removeView(homeview);// 从父视图中移除该视图
		}
		return homeview;
	}
	@Override
	public void onResume() {
		
		super.onResume();
		// When the flag is set, rebuilds the grid and then saves the chosen module ids;
		// addMoubleImage clears the flag.
		if(QHApplication.bianhua){
			addMoubleImage();
			File file=QHApplication.file;
			// Builds a single-quoted list of ids, e.g. ids 4 and 7 give [{'id':'4'},{'id':'7'}],
			// and an empty list gives [].
			String mess="[";
			for (int b = 0; b < (QHApplication.Person_XZ.size()); b++) {
	    		Person person=QHApplication.Person_XZ.get(b);
	    		mess+="{'id':'"+person.getId()+"'},";
				}
			if (mess.endsWith(",")) {
				mess=mess.substring(0, mess.length()-1);
			}
			mess=mess+"]";
			FileData.writeFileData(file, mess);
		}
	}

	/**页面销毁时停止轮播线程**/
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The carousel thread exits after its current 3-second sleep.
		isLoop = false;
	}

	/**初始化获取的控件**/
	private void initViews() {
		viewPager=(ViewPager)homeview.findViewById(R.id.bainerviewpager);
		linearlayout=(LinearLayout)homeview.findViewById(R.id.linlayout);
		relateLayout =(RelativeLayout)homeview.findViewById(R.id.relative);
		gridView = (GridView) homeview.findViewById(R.id.gridView1);
		viewPager.setOnPageChangeListener(new MyListener());
		/**设置viewPager的起始位置**/
		viewPager.setCurrentItem(num);	
		imageButtons = new ArrayList<String>();
		/**getimageAdd();计算模块按钮的宽高**/
		getimageAdd();
		/**把home_add.png图片添加到数组里**/
		imageButtons.add("http://localhost:8090/home_add.png");
		textlists = new ArrayList<String>();
		textlists.add("");		
		System.out.println(imageButtons.size());
		gridviewadpter = new GridViewAdpter(getActivity(), imageButtons, textlists, widthScreen1_3, heightScreen1_3);
		gridView.setAdapter(gridviewadpter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The add button sits just before the kbNumble blank cells, e.g. 12 cells with 6
				// blanks put it at 12-1-6=5.
				if (arg2 == imageButtons.size() - 1-QHApplication.kbNumble) {
					// "add"
					if (isShowDelete) {
						isShowDelete = false;
						gridviewadpter.setIsShowDelete(isShowDelete);
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(), PersonActivity.class);
						QHApplication.one=true;
						QHApplication.PersonName="模块列表";
						startActivity(intent);
					}
				} else {
					if (isShowDelete) {
						isShowDelete = false;
						gridviewadpter.setIsShowDelete(isShowDelete);
					}else if(QHApplication.Person_Server.size()>0&&arg2<QHApplication.Person_Server.size()){
						String url=QHApplication.Person_Server.get(arg2).getMouble()+"?username="+QHApplication.LOGIN_USERMAILE+"&name="+QHApplication.LOGIN_USERNAME;
						Intent intent = new Intent();
						intent.putExtra("url",url);
						intent.putExtra("name",QHApplication.Person_Server.get(arg2).getName());
						intent.setClass(getActivity(),NewsPushActivity.class);
						startActivity(intent);
						}else if(arg2-QHApplication.Person_Server.size()+1>0&&arg2<imageButtons.size()-QHApplication.kbNumble-1){
							String mouble=QHApplication.Person_XZ.get(arg2-QHApplication.Person_Server.size()).getMouble();
							Intent intent=new Intent(mouble);
							startActivity(intent);
						}
				}
			}
		});
		relateLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isShowDelete) {
					isShowDelete = false;
					gridviewadpter.setIsShowDelete(isShowDelete);
				}
			}
		});
		gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Any cell except the add button enters delete mode; returning true consumes the
				// event, so no click follows.
				if (arg2 != imageButtons.size() - 1 - QHApplication.kbNumble) {
				isShowDelete = true;
				gridviewadpter.setIsShowDelete(isShowDelete);
				}
				return true;
			}
		});
	}
	/**定时切换轮播图**/
	public void setView(){
		// Posts a page advance every 3 seconds until isLoop is false; it is started only from
		// onPostExecute.
		new Thread(new Runnable() {
			public void run() {				
				while (isLoop) {
					SystemClock.sleep(3000);
					Message message = new Message();
					message.what = UPDATE_VIEW;
					handler.sendMessage(message);
			    }
			}
		 }).start();
	}
	/**计算模块按钮的宽高**/
    @SuppressLint("NewApi")
	private void getimageAdd(){
	  Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
	  DisplayMetrics displayMetrics = new DisplayMetrics();
	  display.getMetrics(displayMetrics);	
	  float dpi =getResources().getDisplayMetrics().density;
	  // Converts 115 dp to pixels with rounding. At density 2.0 that is 230 px; a 1080x1920 screen
	  // then gives width 1080/3=360 and height (1920-230)*5/7/4=301 by integer division.
	  int px =(int) (115 * dpi + 0.5f);
	  widthScreen1_3=displayMetrics.widthPixels/3;
	  heightScreen1_3=(displayMetrics.heightPixels-px)*5/7/4;
      
	}
    /**获取轮播图的url**/
    private void getImagesurl(){
		new Thread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				/***获取轮播图url路径***/
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(bainerURL);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					// On any status other than 200, no message is sent and the banner stays empty;
					// UPDATE_VIEW is sent only when an exception is caught.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = httpResponse.getEntity();
						String result = EntityUtils.toString(entity);
						// 将JSON字符串的中文乱码还原为中文
						result = URLDecoder.decode(result, "utf-8");
						Gson gson = new Gson();
						BaiNer[] bainers = gson.fromJson(result,
								new TypeToken<BaiNer[]>() {}
								.getType());
								// 向主UI线程传送消息
								Message message = new Message();
								message.what = BNURL_SUCCESS;
								message.obj = bainers;
								handler.sendMessage(message);
						} 
						httpClient.getConnectionManager().shutdown();
					} catch (Exception e) {e.printStackTrace();handler.sendEmptyMessage(UPDATE_VIEW);}
			}
		}).start();							
	}
		
	/**为轮播图片添加点**/
    private void initPoint() {
    	LinearLayout linearLayout = (LinearLayout)homeview.findViewById(R.id.linearLayout1);
    	Bitmap bit=BitmapFactory.decodeResource(getResources(), R.drawable.point_normal);
        // Adds one dot per banner URL; each dot's tag holds its index for the click handler.
        for(int i = 0;i<bnimageurls.size();i++){
        	ImageView pointView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(bit.getWidth(), bit.getHeight());
            layoutParams.leftMargin = 15;
            pointView.setLayoutParams(layoutParams);
            pointView.setBackgroundResource(R.drawable.poi_selector);
            linearLayout.addView(pointView);
            points.add(i, pointView);
            points.get(i).setEnabled(true);
            points.get(i).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                   int position = Integer.parseInt(v.getTag() + "");
            	   // Moves relative to the current pager item so its large position is kept, e.g.
            	   // item 302 with dot 2 selected and dot 0 tapped gives 300.
            	   int currentposition = viewPager.getCurrentItem()+position-currentIndex;
                   setCurView(currentposition);  // 设置要显示的view
                   setCurDot(position); // 设置焦点
                }
            });
            points.get(i).setTag(i);
        }
        currentIndex = 0;
        // The disabled state marks the selected dot, and the first dot starts selected.
        points.get(currentIndex).setEnabled(false); // 默认选中第一个点
  }
  /** 
  * 设置当前页面 
  *  
  */  
  private void setCurView(int position) {
      viewPager.setCurrentItem(position);   
  }  
  /** 
  * 选中当前引导小点
  */  
  private void setCurDot(int positon) {
	  // Ignores indexes outside the dot list and the dot that is already selected.
	  if (positon <0 || positon > bnimageurls.size() - 1|| currentIndex == positon) {
          return;
         }
         points.get(positon).setEnabled(false);
         points.get(currentIndex).setEnabled(true);
         currentIndex = positon;
  }
  
  public class AsyncImageTask extends AsyncTask<List<String>, Integer, Boolean>{
		private HashMap<String, SoftReference<Bitmap>> imageCache =null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
			mypDialog.show();
		}
		@Override
		protected Boolean doInBackground(List<String>... params) {	

			imageCache=new HashMap<String, SoftReference<Bitmap>>();
			// The cache directory is listed once. A URL matches a cached file by its last path
			// segment, so ".../a.png" is read from PATH + "a.png", which requires PATH to end with
			// a separator.
			File cacheDir = new File(QHApplication.PATH);
			File[] cacheFiles = cacheDir.listFiles();
			//获取轮播图片，优先使用本地缓存
			for(int i=0;i<params[0].size();i++){
				String imageURL = params[0].get(i);
				// 软引用机制
				if (imageCache.containsKey(imageURL)) {
					SoftReference<Bitmap> reference = imageCache.get(imageURL);
					Bitmap bitmap = reference.get();
					if (bitmap != null) {						
						imagebitmaps.add(bitmap);
						break;
					}
			    } else {				
					if (cacheFiles != null) {
						boolean cached = false;
						for (int j = 0; j < cacheFiles.length; j++) {
							String bitmapName = imageURL.substring(imageURL.lastIndexOf("/") + 1);// 截取图片名称
							if (bitmapName.equals(cacheFiles[j].getName())) {
								Bitmap bitmap = BitmapFactory.decodeFile(QHApplication.PATH + bitmapName);
								imagebitmaps.add(bitmap);
								cached = true;
								break;
							}
						}
						// 缓存中没有时从网络下载
						if (!cached) {
							// A failed download adds null, which keeps the bitmap count equal to
							// the URL count; downloaded images are not written to the cache
							// directory here.
							Bitmap bitmap = getHttpBitmap(imageURL);
							imagebitmaps.add(bitmap);
						}
					} else {
						Bitmap bitmap = getHttpBitmap(imageURL);
						imagebitmaps.add(bitmap);
					}
			  }
	
			}
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result){			
			super.onPostExecute(result);	
			// doInBackground returns true on every path, so this block always runs.
			if(result){
	         //根据获取的图片生成ImageView
			 imageViews=new ArrayList<View>();
			 getimageViews();
		     initPoint();//添加小点		     
	       	 baieradapter=new BaierAdpter(imageViews);	
			 viewPager.setAdapter(baieradapter);
             /*使ProgressDialog框消失*/
			 mypDialog.dismiss();
			 // With one image there is nothing to rotate, so no timer thread starts.
			 if(imageViews.size()>1){
				setView();
			 }		 
			 /**点击图片打开对应网页**/
			 baiNeroclick();
		     }
		}
		/**点击图片打开对应网页**/
		 private void baiNeroclick(){
			 // 设置每张图片的点击事件
			 for (View view : imageViews) {
			 view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					    // Maps the pager position to banner data modulo the page count, e.g. item
					    // 302 with 3 pages uses bainerdatas[2]. The literal text "null" marks a
					    // banner without a link.
					    String url =bainerdatas[viewPager.getCurrentItem() % imageViews.size()].getUrl();
					    	if(!url.equals("null")){
					    		Intent intent =new Intent();				    		
								intent.putExtra("url",url);
								intent.setClass(getActivity(),BaierWebActivity.class);
								startActivity(intent);
					    	}							
				  }
			});
			 }
		 }
		 /**根据url下载图片**/
			private Bitmap getHttpBitmap(String url){
				Bitmap bitmap = null;
				InputStream ins;
				HttpGet httpRequest = new HttpGet(url);
				try {
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
						HttpEntity httpEntity = httpResponse.getEntity();
						ins = httpEntity.getContent(); 
						bitmap =BitmapFactory.decodeStream(ins);							
						ins.close();
					}else{
						// Consuming the entity releases the connection so the shared client can
						// make the next request; the toast is posted because it must be shown from
						// the handler's thread.
						httpResponse.getEntity().consumeContent();
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
							}
						});
					}				
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return bitmap;		
			}				

  	}

    class MyListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {		
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {			
		}
		@Override
		public void onPageSelected(int position) {
			
			// A single image keeps the pager at item 0; otherwise the dot follows the position
			// modulo the image count.
			if(imageViews.size()==1){
			  viewPager.setCurrentItem(0);
			}else{			
			num =position;
			previousSelectPosition = position % imageViews.size(); // 更新上一次选中数
			setCurDot(previousSelectPosition);
			}
		}
    }

   
   /**获取ImageViews数组**/
	private void getimageViews(){
	    // Each page fills the pager, and FIT_XY stretches the bitmap to the page size.
	    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);		
		for (int i = 0; i < imagebitmaps.size(); i++) {
			  ImageView iv = new ImageView(getActivity());
			  iv.setLayoutParams(mParams);
			  iv.setScaleType(ScaleType.FIT_XY);
			  iv.setImageBitmap(imagebitmaps.get(i));
			  imageViews.add(iv);
		}
     }
	
	/**添加模块按钮**/
	public void addMoubleImage() {
		// 清空图标数组里的数据
		imageButtons.clear();
		textlists.clear();
		// Counts the blank "kb" cells appended after the add button; the click handlers subtract
		// this count to find the add button.
		QHApplication.kbNumble=0;
		// 获取显示到手机上的模块列表
		for (int i = 0; i < QHApplication.Person_Server.size(); i++) {
			imageButtons.add(QHApplication.Person_Server.get(i).getImage());
			textlists.add(QHApplication.Person_Server.get(i).getName());
		}
		for (int i = 0; i < QHApplication.Person_XZ.size(); i++) {
			imageButtons.add(QHApplication.Person_XZ.get(i).getImage());
			textlists.add(QHApplication.Person_XZ.get(i).getName());
		}
		imageButtons.add("http://localhost:8090/home_add.png");
		textlists.add("Add");
		// Below 12 cells, pads up to 12, e.g. 7 modules plus add = 8 cells gets 4 blanks. Above
		// 12, pads to a multiple of 3, e.g. 14 becomes 15. Exactly 12 gets no padding.
		if (imageButtons.size()<12) {
			while ((imageButtons.size()<12)) {
				imageButtons.add("http://localhost:8090/kb.png");
				textlists.add("Add");
				QHApplication.kbNumble+=1;
			}
		} else if (imageButtons.size()> 12) {
			//如果集合个数个余3大于0
			while ((imageButtons.size() % 3)!= 0&&3-(imageButtons.size() % 3)>0) {
				imageButtons.add("http://localhost:8090/kb.png");
				textlists.add("Add");
				QHApplication.kbNumble+=1;
			}	
		}
		gridviewadpter.setData(imageButtons);
		gridviewadpter.setDataText(textlists);
		gridviewadpter.notifyDataSetChanged();
		// Cleared so onResume does not rebuild the grid again until the flag is set once more.
		QHApplication.bianhua = false;
	}
	
	/**获取模块按钮的图片连接**/
	private void getmoubleList() {
		new Thread(new Runnable() {
			 public void run() {
			try {
				String path = QHApplication.SERVER + "/SuperMapAPP/GetTempMainButton";
				HttpGet httpGet = new HttpGet(path);
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResp = httpClient.execute(httpGet);
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// Strips leading and trailing whitespace from the decoded body before it is
					// parsed as JSON.
					Pattern p = Pattern.compile("^\\s+|\\s+$");
					String json = EntityUtils.toString(httpResp.getEntity(),"UTF-8");
					Matcher m = p.matcher(URLDecoder.decode(json, "UTF-8"));
					final String dest = m.replaceAll("");
					// 模块列表和表格只在主线程更新
					handler.post(new Runnable() {
						 public void run() {
					// Person_Server is rebuilt on the main thread, where the grid click handlers
					// read it. If parsing fails partway, the entries already added stay and the
					// grid is still rebuilt.
					QHApplication.Person_Server.clear();
					try {
					JSONArray jsonArray = new JSONArray(dest);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Person person = new Person();
						person.setName(jsonObject.get("name").toString());
						person.setImage(jsonObject.get("image").toString());
						person.setMouble(jsonObject.get("url").toString());
						QHApplication.Person_Server.add(person);
					}					
					addMoubleImage();					
					} catch (JSONException e) {
						addMoubleImage();
						e.printStackTrace();
					}
						 }
					});
				}
				// Reached only when execute returned without throwing.
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
			 }	
			 }).start();
	}
}

{"suit":[
{"api_nm":"Store One","api_url":"http://www.appservices.example/apps/store-one.html","api_icn":"http://www.appservices.example/icons/orange_diamond.png"},
{"api_nm":"Store Two","api_url":"http://www.appservices.example/apps/store-two.html","api_icn":"http://www.appservices.example/icons/green_triangle.png"},
{"api_nm":"Store Three","api_url":"http://www.appservices.example/apps/store-three.html","api_icn":"http://www.appservices.example/icons/blue_square.png"}
]}

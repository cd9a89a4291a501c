{"suit":[
{"api_nm":"Share One","api_url":"http://www.appservices.example/apps/share-one.html","api_icn":"http://www.appservices.example/icons/blue_square.png"},
{"api_nm":"Share Two","api_url":"http://www.appservices.example/apps/share-two.html","api_icn":"http://www.appservices.example/icons/red_circle.png"},
{"api_nm":"Share Three","api_url":"http://www.appservices.example/apps/share-three.html","api_icn":"http://www.appservices.example/icons/green_triangle.png"}
]}
